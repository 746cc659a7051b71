/*
 * Helpers that send requests straight into api.ref.Routes and read the JSON replies, so tests need
 * no running server.
 */
package api

import java.util.Base64
import play.api.libs.json.{JsValue, Json}
import play.api.mvc.{AnyContent, Request, Result}

/** Sends a request through api.ref.Routes, as the server does. */
object TestSupport {
  def call(method: String, uri: String, body: String = "", user: String = "",
           contentType: String = "application/json", bytes: Array[Byte] = null): Result = {
    // span stops at the first '?', which stays at the head of query and is dropped before parsing.
    val (path, query) = uri.span(_ != '?')
    // Signs in by HTTP basic auth with the e-mail as user name and an empty password; an empty
    // user sends no header, so the call is anonymous.
    val auth = if (user.isEmpty) Nil else Seq("Authorization" -> ("Basic " + Base64.getEncoder.encodeToString(s"$user:".getBytes)))
    // Raw bytes, when given, replace the UTF-8 text body.
    api.ref.Routes(Request(method, path, Request.parseQuery(query.drop(1)), Request.headers(auth: _*),
      new AnyContent(Option(bytes).getOrElse(body.getBytes("UTF-8")), Some(contentType))))
  }

  def json(result: Result): JsValue = Json.parse(result.body)

  def id(result: Result): String = (json(result) \ "id").as[String]

  def dataset(name: String, user: String = ""): String =
    id(call("POST", "/api/datasets/createempty", s"""{"name":"$name"}""", user))

  /** A multipart/form-data body: (field, filename, content); a null filename makes a form field. */
  def multipart(method: String, uri: String, parts: (String, String, String)*): Result = {
    val body = parts.map { case (name, filename, content) =>
      // Each part is framed by the fixed boundary XyZ; filenames ending in .xml are typed
      // text/xml, all other parts text/plain.
      s"--XyZ\r\nContent-Disposition: form-data; name=\"$name\"" + Option(filename).map(f => s"; filename=\"$f\"").getOrElse("") +
        s"\r\nContent-Type: ${if (filename != null && filename.endsWith(".xml")) "text/xml" else "text/plain"}\r\n\r\n$content\r\n"
    }.mkString + "--XyZ--\r\n"
    call(method, uri, body, contentType = "multipart/form-data; boundary=XyZ")
  }
}

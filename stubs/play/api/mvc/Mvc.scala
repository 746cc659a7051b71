// Stand-in for the Play 2.1 MVC members the project calls (Play 2.1 is not served here).
package play.api.mvc

import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import play.api.libs.json.{JsValue, Json}
import scala.collection.immutable.TreeMap
import scala.util.Try

trait Handler

class HandlerRef[T](callValue: => T, val handlerDef: play.core.Router.HandlerDef)(implicit invoker: play.core.Router.HandlerInvoker[T]) extends Handler {
  def handler: Handler = invoker.call(callValue, handlerDef)
}

class Action(block: Request => Result) extends Handler {
  def apply(request: Request): Result = block(request)
}

object Action {
  def apply(block: Request => Result): Action = new Action(block)
  def apply(block: => Result): Action = new Action(_ => block)
}

class AnyContent(val raw: Array[Byte], val contentType: Option[String]) {
  def asText: String = new String(raw, UTF_8)
  /**
   * Any non-empty body that parses is returned as JSON whatever its Content-Type, whereas Play
   * gives Some only for a body read as JSON; a body that fails to parse gives None.
   */
  def asJson: Option[JsValue] = if (raw.isEmpty) None else Try(Json.parse(raw)).toOption
  def asFormUrlEncoded: Option[Map[String, Seq[String]]] =
    if (contentType.exists(_.startsWith("application/x-www-form-urlencoded"))) Some(Request.parseQuery(asText)) else None

  /** Parsed by the served mail package, whose MIME multipart reader also reads form data. */
  def asMultipartFormData: Option[MultipartFormData] = contentType.filter(_.startsWith("multipart/form-data")).map { ct =>
    // File parts are read fully into byte arrays, where Play keeps uploads as temporary files.
    val multipart = new jakarta.mail.internet.MimeMultipart(new jakarta.mail.util.ByteArrayDataSource(raw, ct))
    val parts = (0 until multipart.getCount).map(multipart.getBodyPart)
    def name(part: jakarta.mail.BodyPart) = new jakarta.mail.internet.ContentDisposition(part.getHeader("Content-Disposition")(0)).getParameter("name")
    val (files, data) = parts.partition(_.getFileName != null)
    MultipartFormData(data.map(p => name(p) -> new String(p.getInputStream.readAllBytes(), UTF_8)).groupMap(_._1)(_._2),
      files.map(p => FilePart(name(p), p.getFileName, p.getContentType, p.getInputStream.readAllBytes())))
  }
}

case class FilePart(key: String, filename: String, contentType: String, bytes: Array[Byte])

case class MultipartFormData(dataParts: Map[String, Seq[String]], files: Seq[FilePart])

case class Request(method: String, path: String, queryString: Map[String, Seq[String]] = Map.empty,
                   headers: Map[String, String] = Map.empty, body: AnyContent = new AnyContent(Array.emptyByteArray, None)) {
  def host: String = headers.getOrElse("Host", "localhost")
}

object Request {
  def parseQuery(query: String): Map[String, Seq[String]] =
    query.split('&').toSeq.filter(_.nonEmpty).map(_.split("=", 2)).map(kv =>
      URLDecoder.decode(kv(0), UTF_8) -> URLDecoder.decode(kv.lift(1).getOrElse(""), UTF_8)).groupMap(_._1)(_._2)

  /** Headers looked up without regard to case, as HTTP names them. */
  def headers(pairs: (String, String)*): Map[String, String] = TreeMap(pairs: _*)(Ordering.by(_.toLowerCase))
}

case class Result(status: Int, body: Array[Byte], headers: Map[String, String]) {
  def as(contentType: String): Result = withHeaders("Content-Type" -> contentType)
  def withHeaders(more: (String, String)*): Result = copy(headers = headers ++ more)
  def bodyText: String = new String(body, UTF_8)
}

class Status(status: Int) extends Result(status, Array.emptyByteArray, Map.empty) {
  def apply(json: JsValue): Result = Result(status, Json.stringify(json).getBytes(UTF_8), Map("Content-Type" -> "application/json"))
  def apply(text: String): Result = Result(status, text.getBytes(UTF_8), Map("Content-Type" -> "text/plain; charset=utf-8"))
  def apply(bytes: Array[Byte]): Result = Result(status, bytes, Map("Content-Type" -> "application/octet-stream"))
}

trait Results {
  object Ok extends Status(200)
  object BadRequest extends Status(400)
  object Unauthorized extends Status(401)
  object NotFound extends Status(404)
  object InternalServerError extends Status(500)
}

object Results extends Results

trait Controller extends Results

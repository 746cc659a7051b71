// Stand-in for the Play 2.1 server, on the JDK's com.sun.net.httpserver: reads the settings, sets the
// application, loads the router named by application.router and answers each request through it.
package play.core.server

import com.sun.net.httpserver.{HttpExchange, HttpServer}
import com.typesafe.config.ConfigFactory
import java.net.InetSocketAddress
import play.api.mvc.{AnyContent, Request, Result, Results}
import play.core.Router.Routes
import scala.jdk.CollectionConverters._

object Main {
  def main(args: Array[String]): Unit = {
    val config = ConfigFactory.load()
    play.api.Play.maybeApplication = Some(play.api.Application(play.api.DefaultGlobal))
    val router = Class.forName(config.getString("application.router") + "$").getField("MODULE$").get(null).asInstanceOf[Routes]
    val server = HttpServer.create(new InetSocketAddress(config.getInt("http.port")), 0)
    server.createContext("/", (exchange: HttpExchange) => {
      val uri = exchange.getRequestURI
      // Only the first value of each request header is kept, where Play keeps every value.
      val headers = Request.headers(exchange.getRequestHeaders.asScala.toSeq.map { case (k, v) => k -> v.asScala.head }: _*)
      val request = Request(exchange.getRequestMethod, uri.getRawPath, Request.parseQuery(Option(uri.getRawQuery).getOrElse("")),
        headers, new AnyContent(exchange.getRequestBody.readAllBytes(), headers.get("Content-Type")))
      val result = try router(request) catch {
        case e: Exception => e.printStackTrace(); Results.InternalServerError(e.toString)
      }
      result.headers.foreach { case (k, v) => exchange.getResponseHeaders.set(k, v) }
      exchange.sendResponseHeaders(result.status, if (result.body.isEmpty) -1 else result.body.length)
      exchange.getResponseBody.write(result.body)
      exchange.close()
    })
    server.start()
    println(s"Listening on port ${config.getInt("http.port")}")
  }
}

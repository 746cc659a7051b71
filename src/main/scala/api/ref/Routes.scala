/*
 * Dispatches each request to a controller action by matching its verb and path against the routes
 * table, then binding path variables and query parameters to the method's arguments. routes is
 * built lazily on first use: Scala reflection supplies the parameter names, Java reflection
 * supplies the parameter types, and the two are paired by position. handlerFor picks the matching
 * route with the fewest path variables, binds each argument with bind, and calls the reverse
 * method again with real values to get its handler. Any binding error becomes a 400.
 */
package api.ref

import java.lang.reflect.Method
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Handler, HandlerRef, Request, Results}
import play.core.Router.HandlerDef
import scala.reflect.runtime.{universe => ru}
import scala.util.Try

/**
 * The application router. Its table is the handler references themselves: each public method of the
 * Reverse* classes is called once with placeholder arguments (the action is taken by name, so nothing
 * runs) to read its HandlerDef.
 */
object Routes extends play.core.Router.Routes {
  var prefix = "/"

  /**
   * Matches a path variable written as $name<regex>, where group 1 is the name and group 2 its
   * regex.
   */
  private val Variable = """\$(\w+)<([^>]+)>""".r

  case class Route(ref: AnyRef, method: Method, names: Seq[String], definition: HandlerDef) {
    val variables: Seq[String] = Variable.findAllMatchIn(definition.path).map(_.group(1)).toSeq
    /**
     * Literal parts are quoted and each variable becomes a capturing group. For example,
     * "/api/spaces/$id<[^/]+>" gives the variables Seq("id") and the regex
     * \Q/api/spaces/\E([^/]+). zipAll pads with "" when the path ends in a variable.
     */
    val pattern = Variable.split(definition.path).map(java.util.regex.Pattern.quote)
      .zipAll(Variable.findAllMatchIn(definition.path).map("(" + _.group(2) + ")").toSeq, "", "")
      .map { case (a, b) => a + b }.mkString.r
  }

  lazy val routes: Seq[Route] = {
    val mirror = ru.runtimeMirror(getClass.getClassLoader)
    Seq(new ReverseAdmin, new ReverseDatasets, new ReverseEvents, new ReverseFolders, new ReverseGeometry,
      new ReverseGeostreams, new ReverseProjects, new ReverseSearch, new ReverseSelected, new ReverseSensors,
      new ReverseSpaces, new ReverseThreeDTexture, new ReverseZoomIt).flatMap { ref =>
      val decls = mirror.classSymbol(ref.getClass).toType.decls
      ref.getClass.getDeclaredMethods.toSeq.filter(m => m.getReturnType == classOf[HandlerRef[_]]).map { m =>
        // Java reflection does not give Scala parameter names, so they are read from the
        // declaration with the same name. Their order must match getParameterTypes for the pairing
        // in handlerFor.
        val names = decls.find(_.name.toString == m.getName).get.asMethod.paramLists.flatten.map(_.name.decodedName.toString)
        val placeholders = m.getParameterTypes.map(placeholder)
        Route(ref, m, names, m.invoke(ref, placeholders: _*).asInstanceOf[HandlerRef[_]].handlerDef)
      }
    }
  }

  /**
   * Primitive parameters cannot take null when a method is invoked reflectively, so they get zero
   * or false; every other type gets null.
   */
  private def placeholder(cls: Class[_]): AnyRef = cls match {
    case java.lang.Integer.TYPE => Int.box(0)
    case java.lang.Boolean.TYPE => Boolean.box(false)
    case java.lang.Double.TYPE => Double.box(0)
    case _ => null
  }

  /**
   * A path value arrives as a one-element Seq. Option and List parameters accept no value at all.
   * Every other type needs one value and yields Left when it is missing or does not parse, for
   * example "x" for an Int.
   */
  private def bind(cls: Class[_], name: String, values: Seq[String]): Either[String, AnyRef] = {
    def one[A <: AnyRef](parse: String => A) =
      values.headOption.toRight(s"Missing argument $name").flatMap(v => Try(parse(v)).toOption.toRight(s"Malformed argument $name: $v"))
    cls match {
      case c if c == classOf[Option[_]] => Right(values.headOption)
      case c if c == classOf[List[_]] => Right(values.toList)
      case c if c == classOf[models.UUID] => one(models.UUID(_))
      case java.lang.Integer.TYPE => one(v => Int.box(v.toInt))
      case c if c == classOf[Integer] => one(v => Integer.valueOf(v.toInt))
      case java.lang.Double.TYPE => one(v => Double.box(v.toDouble))
      case java.lang.Boolean.TYPE => one(v => Boolean.box(v.toBoolean))
      case _ => one(identity)
    }
  }

  def handlerFor(request: Request): Handler = {
    val matching = routes.filter(_.definition.verb == request.method).flatMap(r => r.pattern.unapplySeq(request.path).map(r -> _))
    // The whole path must match. Among matches, the one with the fewest variables wins, so a
    // literal "/api/spaces/canEdit" beats "/api/spaces/$id<[^/]+>".
    matching.sortBy(_._1.variables.size).headOption match {
      case None => Action(Results.NotFound(toJson(s"No route for ${request.method} ${request.path}")))
      case Some((route, captured)) =>
        // Captured segments are percent-decoded before binding, so "a%20b" binds as "a b".
        val path = route.variables.zip(captured.map(URLDecoder.decode(_, UTF_8))).toMap
        val args = route.names.zip(route.method.getParameterTypes).map { case (name, cls) =>
          // A path variable takes precedence over a query parameter of the same name.
          bind(cls, name, path.get(name).map(Seq(_)).getOrElse(request.queryString.getOrElse(name, Nil)))
        }
        args.collectFirst { case Left(error) => error } match {
          case Some(error) => Action(Results.BadRequest(toJson(error)))
          // Every argument is bound at this point, so toOption.get cannot fail. The reverse method
          // is called again with real values to obtain the handler.
          case None => route.method.invoke(route.ref, args.map(_.toOption.get): _*).asInstanceOf[HandlerRef[_]].handler
        }
    }
  }
}

// Stand-in for the Play 2.1 application members the project calls (Play 2.1 is not served here).
package play.api

trait GlobalSettings {
  /** A new controller instance per call. */
  def getControllerInstance[A](controllerClass: Class[A]): A = controllerClass.getDeclaredConstructor().newInstance()
}

object DefaultGlobal extends GlobalSettings

case class Application(global: GlobalSettings)

object Play {
  /** Set when the server starts. */
  @volatile var maybeApplication: Option[Application] = None
}

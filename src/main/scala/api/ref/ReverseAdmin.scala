/*
 * Builds Play handler references for six POST endpoints of the api.Admin controller, each pairing
 * a block that calls the controller action with a HandlerDef naming the controller, method, verb
 * and route path. Every method finds the controller the same way, through the running
 * application's global settings, and none of them keeps state, so they can be called in any order.
 * The import renames the Routes prefix to _prefix, which is prepended to each relative path.
 */
import api.ref.Routes.{ prefix => _prefix }
import play.api.mvc.HandlerRef

package api.ref {

  // Handler references for the api.Admin routes
  class ReverseAdmin {

    /**
     * The HandlerDef path is _prefix followed by a fixed path, so a prefix of "/" gives
     * "/api/changeAppearance". The empty parameter Seq matches the action taking no arguments.
     */
    def submitAppearance(): HandlerRef[_] = new HandlerRef(
      {
            import play.api.Play
            // If no application is running, maybeApplication is empty and DefaultGlobal supplies
            // the controller instance instead; getControllerInstance looks the controller up by
            // its class.
            Play.maybeApplication.map(_.global)
                                 .getOrElse(play.api.DefaultGlobal)
                                 .getControllerInstance(classOf[api.Admin])
                                 .submitAppearance()
      },
      play.core.Router.HandlerDef(this, "api.Admin", "submitAppearance", Seq(), "POST", """""", _prefix + """api/changeAppearance""")
    )
                  

    /**
     * Same lookup as submitAppearance, routed to api/sensors/config.
     */
    def sensorsConfig(): HandlerRef[_] = new HandlerRef(
      {
            import play.api.Play
            Play.maybeApplication.map(_.global)
                                 .getOrElse(play.api.DefaultGlobal)
                                 .getControllerInstance(classOf[api.Admin])
                                 .sensorsConfig()
      },
      play.core.Router.HandlerDef(this, "api.Admin", "sensorsConfig", Seq(), "POST", """""", _prefix + """api/sensors/config""")
    )
                  

    /**
     * Reindex takes no parameters, so its HandlerDef has an empty parameter list and empty
     * description.
     */
    def reindex(): HandlerRef[_] = new HandlerRef(
      {
            import play.api.Play
            Play.maybeApplication.map(_.global)
                                 .getOrElse(play.api.DefaultGlobal)
                                 .getControllerInstance(classOf[api.Admin])
                                 .reindex()
      },
      play.core.Router.HandlerDef(this, "api.Admin", "reindex", Seq(), "POST", """""", _prefix + """api/reindex""")
    )
                  

    /**
     * Unlike the others, this HandlerDef's description holds the ADMIN banner text rather than an
     * empty string.
     */
    def mail(): HandlerRef[_] = new HandlerRef(
      {
            import play.api.Play
            Play.maybeApplication.map(_.global)
                                 .getOrElse(play.api.DefaultGlobal)
                                 .getControllerInstance(classOf[api.Admin])
                                 .mail()
      },
      play.core.Router.HandlerDef(this, "api.Admin", "mail", Seq(), "POST", """----------------------------------------------------------------------
 ADMIN
----------------------------------------------------------------------""", _prefix + """api/admin/mail""")
    )
                  

    /**
     * Path resolves to _prefix plus api/admin/configuration.
     */
    def updateConfiguration(): HandlerRef[_] = new HandlerRef(
      {
            import play.api.Play
            Play.maybeApplication.map(_.global)
                                 .getOrElse(play.api.DefaultGlobal)
                                 .getControllerInstance(classOf[api.Admin])
                                 .updateConfiguration()
      },
      play.core.Router.HandlerDef(this, "api.Admin", "updateConfiguration", Seq(), "POST", """""", _prefix + """api/admin/configuration""")
    )
                  

    /**
     * The users action is also registered as POST.
     */
    def users(): HandlerRef[_] = new HandlerRef(
      {
            import play.api.Play
            Play.maybeApplication.map(_.global)
                                 .getOrElse(play.api.DefaultGlobal)
                                 .getControllerInstance(classOf[api.Admin])
                                 .users()
      },
      play.core.Router.HandlerDef(this, "api.Admin", "users", Seq(), "POST", """""", _prefix + """api/admin/users""")
    )
                  

  }

}

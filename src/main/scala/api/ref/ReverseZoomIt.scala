/*
 * Wraps the ZoomIt controller's uploadTile action, resolved through the current or default global
 * settings, with its route: a POST to the prefixed api/tiles path, carrying the route's banner
 * comment.
 */
package api.ref {

  import Routes.{prefix => _prefix}

  class ReverseZoomIt {

    def uploadTile(): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.ZoomIt]).uploadTile(), HandlerDef(this, "api.ZoomIt", "uploadTile", Seq(), "POST", """ ----------------------------------------------------------------------
 MISC./OTHER ENDPOINTS
 ----------------------------------------------------------------------""", _prefix + """api/tiles""")
    )}
  
  }

}

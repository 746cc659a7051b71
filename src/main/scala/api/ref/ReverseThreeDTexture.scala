/*
 * Wraps the ThreeDTexture controller's uploadTexture action, resolved through the current or
 * default global settings, with its route: a POST to the prefixed api/3dTextures path.
 */
package api.ref {

  import Routes.{prefix => _prefix}

  class ReverseThreeDTexture {

    def uploadTexture(): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.ThreeDTexture]).uploadTexture(), HandlerDef(this, "api.ThreeDTexture", "uploadTexture", Seq(), "POST", """""", _prefix + """api/3dTextures""")
    )}
  
  }

}

/*
 * Wraps the Projects controller's addproject action, looked up as an instance through the current
 * global settings, with its route description: a POST to the prefixed api/projects/addproject
 * path.
 */
package api.ref {

  import Routes.{prefix => _prefix}

  class ReverseProjects {

    def addproject(project:String): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Projects]).addproject(project), HandlerDef(this, "api.Projects", "addproject", Seq(classOf[String]), "POST", """""", _prefix + """api/projects/addproject""")
    )}
  
  }

}

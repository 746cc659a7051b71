/*
 * Builds a reverse handler reference for the POST sendEmail route, resolving the api.Events
 * controller from the running application's global or DefaultGlobal.
 */
package api.ref

import play.api.Play
import play.core.Router.HandlerDef

class ReverseEvents {

    
  def sendExceptionEmail(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Events]).sendExceptionEmail(), HandlerDef(this, "api.Events", "sendExceptionEmail", Seq(), "POST", """""", Routes.prefix + """sendEmail""")
  )
                        

}

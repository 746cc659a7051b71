/*
 * Builds reverse handler references for the api.Selected routes. Each method gets the controller
 * from the running application's global, or from DefaultGlobal when none is running, and calls the
 * action. It pairs the result with a HandlerDef that records the controller, method, parameter
 * types, HTTP verb and path.
 */
package api.ref

import play.api.Play
import play.core.Router.HandlerDef

class ReverseSelected {

    
  /**
   * The empty Seq() means the action takes no parameters, and the empty string after the verb is
   * the route's comment.
   */
  def clearAll(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).clearAll(), HandlerDef(this, "api.Selected", "clearAll", Seq(), "POST", """""", Routes.prefix + """api/selected/clear""")
  )
                        

    
  /**
   * This shares the path api/selected/files with deleteAll, so only the verb tells the two routes
   * apart: GET here and DELETE there.
   */
  def downloadAll(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).downloadAll(), HandlerDef(this, "api.Selected", "downloadAll", Seq(), "GET", """""", Routes.prefix + """api/selected/files""")
  )
                        

    
  def remove(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).remove(), HandlerDef(this, "api.Selected", "remove", Seq(), "POST", """""", Routes.prefix + """api/selected/remove""")
  )
                        

    
  def deleteAll(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).deleteAll(), HandlerDef(this, "api.Selected", "deleteAll", Seq(), "DELETE", """""", Routes.prefix + """api/selected/files""")
  )
                        

    
  /**
   * With a Routes.prefix of "/", the recorded path becomes "/api/selected", which is the same path
   * get uses with GET instead of POST.
   */
  def add(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).add(), HandlerDef(this, "api.Selected", "add", Seq(), "POST", """""", Routes.prefix + """api/selected""")
  )
                        

    
  def get(): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).get(), HandlerDef(this, "api.Selected", "get", Seq(), "GET", """""", Routes.prefix + """api/selected""")
  )
                        

    
  /**
   * The tags argument goes straight to the action, and classOf[List[String]] records only List at
   * runtime because the element type is erased.
   */
  def tagAll(tags:List[String]): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
    Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Selected]).tagAll(tags), HandlerDef(this, "api.Selected", "tagAll", Seq(classOf[List[String]]), "POST", """""", Routes.prefix + """api/selected/tag""")
  )
                        

}

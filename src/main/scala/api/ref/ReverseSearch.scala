/*
 * Pairs each search action of the Search controller with a HandlerDef naming its method, parameter
 * types, HTTP verb, route comment and prefixed path. Each call gets the controller instance from
 * the running application's global settings, or from DefaultGlobal when no application is running.
 */
package api.ref {

  import Routes.{prefix => _prefix}

  class ReverseSearch {

    /**
     * The path holds no placeholder, so section_id is not part of the recorded path and is passed
     * to the action only as its argument.
     */
    def searchMultimediaIndex(section_id:models.UUID): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).searchMultimediaIndex(section_id), HandlerDef(this, "api.Search", "searchMultimediaIndex", Seq(classOf[models.UUID]), "GET", """""", _prefix + """api/search/multimediasearch""")
    )}
  
    /**
     * Takes no parameters, so the recorded parameter type list is empty.
     */
    def querySPARQL(): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).querySPARQL(), HandlerDef(this, "api.Search", "querySPARQL", Seq(), "POST", """""", _prefix + """api/sparqlquery""")
    )}
  
    def search(query:String): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).search(query), HandlerDef(this, "api.Search", "search", Seq(classOf[String]), "GET", """""", _prefix + """api/search""")
    )}
  
    /**
     * The banner text is the comment written above this route, kept in the HandlerDef's comment
     * field; query and grouping are absent from the path.
     */
    def searchJson(query:String, grouping:String): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Search]).searchJson(query, grouping), HandlerDef(this, "api.Search", "searchJson", Seq(classOf[String], classOf[String]), "GET", """ ----------------------------------------------------------------------
 SEARCH ENDPOINT
 ----------------------------------------------------------------------""", _prefix + """api/search/json""")
    )}
  
  }

}

/*
 * Pairs each action of the Sensors object with a description of its route: method name, parameter
 * types, HTTP verb, any route comment and the prefixed path. Actions are called on api.Sensors
 * directly, with no controller instance lookup.
 */
package api.ref {

  import Routes.{prefix => _prefix}

  class ReverseSensors {

    def add(): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      api.Sensors.add(), HandlerDef(this, "api.Sensors", "add", Seq(), "POST", """""", _prefix + """api/sensors""")
    )}
  
    /**
     * list and add share the api/sensors path and differ only by verb; the banner text is the
     * route comment kept in the HandlerDef.
     */
    def list(): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      api.Sensors.list(), HandlerDef(this, "api.Sensors", "list", Seq(), "GET", """ ----------------------------------------------------------------------
 SENSORS ENDPOINT
 ----------------------------------------------------------------------""", _prefix + """api/sensors""")
    )}
  
    /**
     * The $id<[^/]+> pattern matches one path segment without slashes as id; get uses the same
     * pattern under GET.
     */
    def delete(id:String): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      api.Sensors.delete(id), HandlerDef(this, "api.Sensors", "delete", Seq(classOf[String]), "DELETE", """""", _prefix + """api/sensors/$id<[^/]+>""")
    )}
  
    def search(): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      api.Sensors.search(), HandlerDef(this, "api.Sensors", "search", Seq(), "GET", """""", _prefix + """api/sensors/search""")
    )}
  
    def get(id:String): play.api.mvc.HandlerRef[_] = {import play.core.Router._; new play.api.mvc.HandlerRef(
      api.Sensors.get(id), HandlerDef(this, "api.Sensors", "get", Seq(classOf[String]), "GET", """""", _prefix + """api/sensors/$id<[^/]+>""")
    )}
  
  }

}

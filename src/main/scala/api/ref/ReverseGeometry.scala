/*
 * Builds a handler reference to the uploadGeometry action of api.Geometry, with its route
 * metadata.
 */
import play.core._
import play.core.Router._

import play.api.mvc._

package api.ref {

class ReverseGeometry {

    
    /**
     * Uses DefaultGlobal to get the controller when no application is running; the route is POST
     * at Routes.prefix plus api/geometries.
     */
    def uploadGeometry(): HandlerRef[_] = new HandlerRef(play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Geometry]).uploadGeometry(), HandlerDef(this, "api.Geometry", "uploadGeometry", Seq(), "POST", """""", Routes.prefix + """api/geometries"""))
                    

}

                          
}

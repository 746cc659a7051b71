/*
 * Builds reverse-routing handler references for the Spaces JSON API, one method per route handled
 * by the api.Spaces controller. Every method follows the same path: it looks up the controller
 * instance, calls the matching action with the given arguments, and pairs the result with a
 * HandlerDef. The HandlerDef records the controller name, method name, parameter classes, HTTP
 * verb, doc text and path pattern. Callers, such as tests, can then inspect or run an action
 * through the routing metadata without building a URL by hand.
 */
import play.core.Router.HandlerDef

import models.UUID

package api.ref {

  /**
   * Has no fields and no state, so one instance can serve any number of callers; every method
   * builds a fresh HandlerRef on each call.
   */
  class ReverseSpaces {
  
  
    /**
     * Both ids are bound by the path pattern, so neither appears in a query string.
     */
    def addDatasetToSpace(spaceId:UUID, datasetId:UUID): play.api.mvc.HandlerRef[_] = {
      // The controller is fetched from the running application's global settings when one exists,
      // or from play.api.DefaultGlobal when no application is started. The pattern `[^/]+` matches
      // exactly one path segment, so an id with a slash in it cannot match.
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).addDatasetToSpace(spaceId, datasetId), HandlerDef(this, "api.Spaces", "addDatasetToSpace", Seq(classOf[UUID], classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$spaceId<[^/]+>/addDatasetToSpace/$datasetId<[^/]+>""")
      )
    }
  
    /**
     * DELETE on the bare space path; get() uses the same pattern with GET, so only the verb tells
     * the two routes apart.
     */
    def removeSpace(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).removeSpace(id), HandlerDef(this, "api.Spaces", "removeSpace", Seq(classOf[UUID]), "DELETE", """""", Routes.prefix + """api/spaces/$id<[^/]+>""")
      )
    }
  
    /**
     * POST rather than DELETE, with both ids held in distinct path segments after the
     * removeDataset literal.
     */
    def removeDataset(spaceId:UUID, datasetId:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).removeDataset(spaceId, datasetId), HandlerDef(this, "api.Spaces", "removeDataset", Seq(classOf[UUID], classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$spaceId<[^/]+>/removeDataset/$datasetId<[^/]+>""")
      )
    }
  
    /**
     * removeDatasets is declared as a Boolean parameter but does not appear in the path pattern,
     * so it is not bound from the path.
     */
    def removeCollection(spaceId:UUID, collectionId:UUID, removeDatasets:Boolean): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).removeCollection(spaceId, collectionId, removeDatasets), HandlerDef(this, "api.Spaces", "removeCollection", Seq(classOf[UUID], classOf[UUID], classOf[Boolean]), "POST", """""", Routes.prefix + """api/spaces/$spaceId<[^/]+>/removeCollection/$collectionId<[^/]+>""")
      )
    }
  
    /**
     * Takes no arguments, so the parameter class list is empty; it shares the api/spaces path with
     * list(), which uses GET instead of POST.
     */
    def createSpace(): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).createSpace(), HandlerDef(this, "api.Spaces", "createSpace", Seq(), "POST", """""", Routes.prefix + """api/spaces""")
      )
    }
  
    /**
     * Only the space id is bound from the path; the user data is not among the declared
     * parameters.
     */
    def updateUsers(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).updateUsers(id), HandlerDef(this, "api.Spaces", "updateUsers", Seq(classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/updateUsers""")
      )
    }
  
    /**
     * The user name is a declared String parameter but is not in the path pattern, so only the id
     * comes from the path.
     */
    def rejectRequest(id:UUID, user:String): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).rejectRequest(id, user), HandlerDef(this, "api.Spaces", "rejectRequest", Seq(classOf[UUID], classOf[String]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/rejectRequest""")
      )
    }
  
    /**
     * The parameter name matches the method name; in the HandlerDef only its class, String, is
     * recorded.
     */
    def removeUser(id:UUID, removeUser:String): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).removeUser(id, removeUser), HandlerDef(this, "api.Spaces", "removeUser", Seq(classOf[UUID], classOf[String]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/removeUser""")
      )
    }
  
    /**
     * Mirrors addDatasetToSpace with a collection id in the second segment.
     */
    def addCollectionToSpace(spaceId:UUID, collectionId:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).addCollectionToSpace(spaceId, collectionId), HandlerDef(this, "api.Spaces", "addCollectionToSpace", Seq(classOf[UUID], classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$spaceId<[^/]+>/addCollectionToSpace/$collectionId<[^/]+>""")
      )
    }
  
    /**
     * GET on api/spaces/<id>, the same pattern that removeSpace serves with DELETE.
     */
    def get(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).get(id), HandlerDef(this, "api.Spaces", "get", Seq(classOf[UUID]), "GET", """""", Routes.prefix + """api/spaces/$id<[^/]+>""")
      )
    }
  
    /**
     * Same parameter classes as list(), but on the fixed canEdit segment; no $id placeholder
     * appears, so the literal canEdit path is always distinct.
     */
    def listCanEdit(title:Option[String], date:Option[String], limit:Int): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).listCanEdit(title, date, limit), HandlerDef(this, "api.Spaces", "listCanEdit", Seq(classOf[Option[String]], classOf[Option[String]], classOf[Int]), "GET", """""", Routes.prefix + """api/spaces/canEdit""")
      )
    }
  
    /**
     * Of the three parameters, only the id is in the path; user and role are declared Strings
     * outside it.
     */
    def acceptRequest(id:UUID, user:String, role:String): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).acceptRequest(id, user, role), HandlerDef(this, "api.Spaces", "acceptRequest", Seq(classOf[UUID], classOf[String], classOf[String]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/acceptRequest""")
      )
    }
  
    /**
     * Updates go to the update suffix under the id, using POST.
     */
    def updateSpace(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).updateSpace(id), HandlerDef(this, "api.Spaces", "updateSpace", Seq(classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/update""")
      )
    }
  
    /**
     * limit is a boxed java.lang.Integer, not a Scala Int, and that class is what the HandlerDef
     * records, unlike the Int limit in list().
     */
    def listDatasets(id:UUID, limit:Integer): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).listDatasets(id, limit), HandlerDef(this, "api.Spaces", "listDatasets", Seq(classOf[UUID], classOf[Integer]), "GET", """""", Routes.prefix + """api/spaces/$id<[^/]+>/datasets""")
      )
    }
  
    /**
     * The only PUT route among these handlers.
     */
    def verifySpace(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).verifySpace(id), HandlerDef(this, "api.Spaces", "verifySpace", Seq(classOf[UUID]), "PUT", """""", Routes.prefix + """api/spaces/$id<[^/]+>/verify""")
      )
    }
  
    /* ----------------------------------------------------------------------
     SPACES ENDPOINT
     ---------------------------------------------------------------------- */
    def list(title:Option[String], date:Option[String], limit:Int): play.api.mvc.HandlerRef[_] = {
      // The banner text from the comment above this method is copied verbatim into the
      // HandlerDef's doc field; every other handler passes an empty string.
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).list(title, date, limit), HandlerDef(this, "api.Spaces", "list", Seq(classOf[Option[String]], classOf[Option[String]], classOf[Int]), "GET", """ ----------------------------------------------------------------------
 SPACES ENDPOINT
 ----------------------------------------------------------------------""", Routes.prefix + """api/spaces""")
      )
    }
  
    /**
     * Shares the id path form with follow(), differing only in the final segment.
     */
    def unfollow(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).unfollow(id), HandlerDef(this, "api.Spaces", "unfollow", Seq(classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/unfollow""")
      )
    }
  
    /**
     * POST with only the space id, bound from the path.
     */
    def follow(id:UUID): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).follow(id), HandlerDef(this, "api.Spaces", "follow", Seq(classOf[UUID]), "POST", """""", Routes.prefix + """api/spaces/$id<[^/]+>/follow""")
      )
    }
  
    /**
     * Like listDatasets, this declares a boxed Integer limit that is not part of the path pattern.
     */
    def listCollections(id:UUID, limit:Integer): play.api.mvc.HandlerRef[_] = {
      new play.api.mvc.HandlerRef(
        play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[_root_.api.Spaces]).listCollections(id, limit), HandlerDef(this, "api.Spaces", "listCollections", Seq(classOf[UUID], classOf[Integer]), "GET", """""", Routes.prefix + """api/spaces/$id<[^/]+>/collections""")
      )
    }
  
  }


}

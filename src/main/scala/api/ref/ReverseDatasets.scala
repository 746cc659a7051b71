/*
 * Builds route references for the dataset API controller: each method returns a HandlerRef pairing
 * a call to the matching api.Datasets action with a HandlerDef. The HandlerDef records the
 * controller and action names, the parameter classes, the HTTP verb, a comment string and the path
 * pattern. Each method follows one recipe: take the global settings of the running application, or
 * DefaultGlobal when none is started, ask it for the Datasets instance, and call the action with
 * the method's own arguments. Paths are built by appending a fixed template to Routes.prefix. The
 * class holds no fields, so the methods share no state and can be called in any order.
 */
import play.api.{DefaultGlobal, Play}
import play.api.mvc.HandlerRef
import play.core.Router.HandlerDef

import _root_.models.UUID
import _root_.api.Datasets

package api.ref {

  // Handler references for the api.Datasets routes; each resolves the controller through the running application's global settings.
  class ReverseDatasets {

    /**
     * POST to the id's detachdelete path. Dynamic segments written $name<[^/]+> match one or more
     * characters other than a slash. So with a prefix of "/", a request to
     * "/api/datasets/abc/detachdelete" takes its id from the segment abc.
     */
    def detachAndDeleteDataset(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).detachAndDeleteDataset(id),
      HandlerDef(this, "api.Datasets", "detachAndDeleteDataset", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/detachdelete")
    )

    /**
     * Here the id follows a literal getRDFURLsForDataset segment instead of coming before the
     * action name, so the id is the last path segment.
     */
    def getRDFURLsForDataset(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getRDFURLsForDataset(id),
      HandlerDef(this, "api.Datasets", "getRDFURLsForDataset", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/getRDFURLsForDataset/$id<[^/]+>")
    )

    /**
     * mappingNum is listed among the parameter classes but has no segment in the path template.
     * Under Play routing it is therefore supplied from outside the path, such as the query string.
     */
    def getRDFUserMetadata(id:UUID, mappingNum:String): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getRDFUserMetadata(id, mappingNum),
      HandlerDef(this, "api.Datasets", "getRDFUserMetadata", Seq(classOf[UUID], classOf[String]), "GET", "", Routes.prefix + "api/datasets/rdfUserMetadata/$id<[^/]+>")
    )

    /**
     * GET on the id's getPreviews path; the single UUID in the parameter list lines up with the
     * single $id segment.
     */
    def getPreviews(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getPreviews(id),
      HandlerDef(this, "api.Datasets", "getPreviews", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/getPreviews")
    )

    /**
     * POST; recursive is a Boolean parameter with no path segment, so only id is read from the URL
     * path.
     */
    def reindex(id:UUID, recursive:Boolean): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).reindex(id, recursive),
      HandlerDef(this, "api.Datasets", "reindex", Seq(classOf[UUID], classOf[Boolean]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/reindex")
    )

    /**
     * Takes no arguments, so the HandlerDef lists an empty parameter sequence and the path has no
     * dynamic segment.
     */
    def searchDatasetsGeneralMetadata(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).searchDatasetsGeneralMetadata(),
      HandlerDef(this, "api.Datasets", "searchDatasetsGeneralMetadata", Seq(), "POST", "", Routes.prefix + "api/datasets/searchmetadata")
    )

    /**
     * POST to removeTag, in the singular; removeTags and removeAllTags instead use tags/remove and
     * tags/remove_all.
     */
    def removeTag(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).removeTag(id),
      HandlerDef(this, "api.Datasets", "removeTag", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/removeTag")
    )

    /**
     * POST to the id's license path, with the id as the only parameter.
     */
    def updateLicense(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).updateLicense(id),
      HandlerDef(this, "api.Datasets", "updateLicense", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/license")
    )

    /**
     * Two dynamic segments, bound in the order they appear: "/api/datasets/A/files/B" gives
     * dataset A and file B.
     */
    def attachExistingFile(ds_id:UUID, file_id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).attachExistingFile(ds_id, file_id),
      HandlerDef(this, "api.Datasets", "attachExistingFile", Seq(classOf[UUID], classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$ds_id<[^/]+>/files/$file_id<[^/]+>")
    )

    /**
     * GET on listAllFiles, a different path from datasetFilesList's listFiles.
     */
    def datasetAllFilesList(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).datasetAllFilesList(id),
      HandlerDef(this, "api.Datasets", "datasetAllFilesList", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/listAllFiles")
    )

    /**
     * DELETE on metadata.jsonld. The same path also serves GET (getMetadataJsonLD) and POST
     * (addMetadataJsonLD), so the verb alone picks the action. extractor is optional and not part
     * of the path.
     */
    def removeMetadataJsonLD(id:UUID, extractor:Option[String]): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).removeMetadataJsonLD(id, extractor),
      HandlerDef(this, "api.Datasets", "removeMetadataJsonLD", Seq(classOf[UUID], classOf[Option[String]]), "DELETE", "", Routes.prefix + "api/datasets/$id<[^/]+>/metadata.jsonld")
    )

    /**
     * Three dynamic segments, with ignoreNotFound taken as a String from the last one. So
     * "/api/datasets/A/filesRemove/B/true" passes the text "true" rather than a Boolean.
     */
    def detachFile(ds_id:UUID, file_id:UUID, ignoreNotFound:String): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).detachFile(ds_id, file_id, ignoreNotFound),
      HandlerDef(this, "api.Datasets", "detachFile", Seq(classOf[UUID], classOf[UUID], classOf[String]), "POST", "", Routes.prefix + "api/datasets/$ds_id<[^/]+>/filesRemove/$file_id<[^/]+>/$ignoreNotFound<[^/]+>")
    )

    /**
     * inFolder and fileCount appear as Boolean and Int parameter classes but have no segment in
     * the path.
     */
    def addFileEvent(id:UUID, inFolder:Boolean, fileCount:Int): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).addFileEvent(id, inFolder, fileCount),
      HandlerDef(this, "api.Datasets", "addFileEvent", Seq(classOf[UUID], classOf[Boolean], classOf[Int]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/addFileEvent")
    )

    /**
     * No arguments and no dynamic segment; the route is the fixed attachmultiple path under
     * api/datasets.
     */
    def attachMultipleFiles(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).attachMultipleFiles,
      HandlerDef(this, "api.Datasets", "attachMultipleFiles", Seq(), "POST", "", Routes.prefix + "api/datasets/attachmultiple")
    )

    /**
     * PUT request where only id comes from the path. creator (String) and newPos (Int) are listed
     * as parameters without segments.
     */
    def moveCreator(id:UUID, creator:String, newPos:Int): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).moveCreator(id, creator, newPos),
      HandlerDef(this, "api.Datasets", "moveCreator", Seq(classOf[UUID], classOf[String], classOf[Int]), "PUT", "", Routes.prefix + "api/datasets/$id<[^/]+>/creator/reorder")
    )

    /**
     * The path sits directly under api, not api/datasets, like dumpDatasetsMetadata's
     * api/dumpDatasetsMd.
     */
    def dumpDatasetGroupings(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).dumpDatasetGroupings(),
      HandlerDef(this, "api.Datasets", "dumpDatasetGroupings", Seq(), "POST", "", Routes.prefix + "api/dumpDatasetGroupings")
    )

    /**
     * GET on isBeingProcessed for a single dataset id.
     */
    def isBeingProcessed(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).isBeingProcessed(id),
      HandlerDef(this, "api.Datasets", "isBeingProcessed", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/isBeingProcessed")
    )

    /**
     * GET on the id's metadata path; addMetadata uses the same path with POST. space is optional
     * and has no path segment.
     */
    def getMetadataDefinitions(id:UUID, space:Option[String]): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getMetadataDefinitions(id, space),
      HandlerDef(this, "api.Datasets", "getMetadataDefinitions", Seq(classOf[UUID], classOf[Option[String]]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/metadata")
    )

    /**
     * The path is under api/collections, with the collection id in the middle segment, even though
     * the action belongs to api.Datasets.
     */
    def listInCollection(coll_id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).listInCollection(coll_id),
      HandlerDef(this, "api.Datasets", "listInCollection", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/collections/$coll_id<[^/]+>/datasets")
    )

    /**
     * POST to creator. moveCreator and removeCreator use the longer creator/reorder and
     * creator/remove paths, with PUT and DELETE.
     */
    def addCreator(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).addCreator(id),
      HandlerDef(this, "api.Datasets", "addCreator", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/creator")
    )

    /**
     * Three UUID segments bound in order: ".../A/moveBetweenDatasets/B/C" gives datasetId A,
     * toDataset B and fileId C.
     */
    def moveFileBetweenDatasets(datasetId:UUID, toDataset:UUID, fileId:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).moveFileBetweenDatasets(datasetId, toDataset, fileId),
      HandlerDef(this, "api.Datasets", "moveFileBetweenDatasets", Seq(classOf[UUID], classOf[UUID], classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$datasetId<[^/]+>/moveBetweenDatasets/$toDataset<[^/]+>/$fileId<[^/]+>")
    )

    /**
     * GET on users for a single dataset id.
     */
    def users(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).users(id),
      HandlerDef(this, "api.Datasets", "users", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/users")
    )

    /**
     * POST to tags/remove; getTags and addTags share the shorter tags path.
     */
    def removeTags(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).removeTags(id),
      HandlerDef(this, "api.Datasets", "removeTags", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/tags/remove")
    )

    /**
     * POST on the id's metadata path, which pairs with getMetadataDefinitions' GET on the same
     * path.
     */
    def addMetadata(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).addMetadata(id),
      HandlerDef(this, "api.Datasets", "addMetadata", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/metadata")
    )

    /**
     * POST to files with no file segment after it, which keeps it apart from attachExistingFile's
     * files/$file_id path.
     */
    def uploadToDatasetFile(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).uploadToDatasetFile(id),
      HandlerDef(this, "api.Datasets", "uploadToDatasetFile", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/files")
    )

    /**
     * POST to tags/remove_all, taking no parameter besides id.
     */
    def removeAllTags(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).removeAllTags(id),
      HandlerDef(this, "api.Datasets", "removeAllTags", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/tags/remove_all")
    )

    /**
     * Two segments: datasetId comes before copyDatasetToSpace and spaceId after it.
     */
    def copyDatasetToSpace(datasetId:UUID, spaceId:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).copyDatasetToSpace(datasetId, spaceId),
      HandlerDef(this, "api.Datasets", "copyDatasetToSpace", Seq(classOf[UUID], classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$datasetId<[^/]+>/copyDatasetToSpace/$spaceId<[^/]+>")
    )

    /**
     * GET on the bare id path; the same path with DELETE goes to deleteDataset. Fixed segments
     * such as canEdit or moveFileToDataset also match $id<[^/]+>. Which GET action those requests
     * reach therefore depends on the order in which routes are tried.
     */
    def get(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).get(id),
      HandlerDef(this, "api.Datasets", "get", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>")
    )

    /**
     * POST on api/datasets itself, the same path that list serves with GET.
     */
    def createDataset(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).createDataset,
      HandlerDef(this, "api.Datasets", "createDataset", Seq(), "POST", "", Routes.prefix + "api/datasets")
    )

    /**
     * GET on canEdit. title and date are optional and limit is an Int; as in list, all three sit
     * outside the path.
     */
    def listCanEdit(title:Option[String], date:Option[String], limit:Int): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).listCanEdit(title, date, limit),
      HandlerDef(this, "api.Datasets", "listCanEdit", Seq(classOf[Option[String]], classOf[Option[String]], classOf[Int]), "GET", "", Routes.prefix + "api/datasets/canEdit")
    )

    /**
     * No arguments; POST to searchusermetadata, next to searchDatasetsGeneralMetadata's
     * searchmetadata path.
     */
    def searchDatasetsUserMetadata(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).searchDatasetsUserMetadata(),
      HandlerDef(this, "api.Datasets", "searchDatasetsUserMetadata", Seq(), "POST", "", Routes.prefix + "api/datasets/searchusermetadata")
    )

    /**
     * POST to tags; a GET on the same path goes to getTags.
     */
    def addTags(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).addTags(id),
      HandlerDef(this, "api.Datasets", "addTags", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/tags")
    )

    /**
     * DELETE on creator/remove; creator is a String parameter that is not in the path.
     */
    def removeCreator(id:UUID, creator:String): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).removeCreator(id, creator),
      HandlerDef(this, "api.Datasets", "removeCreator", Seq(classOf[UUID], classOf[String]), "DELETE", "", Routes.prefix + "api/datasets/$id<[^/]+>/creator/remove")
    )

    /**
     * POST to usermetadata, a different path from the GET usermetadatajson route.
     */
    def addUserMetadata(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).addUserMetadata(id),
      HandlerDef(this, "api.Datasets", "addUserMetadata", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/usermetadata")
    )

    /**
     * POST to the fixed createempty path, with no parameters.
     */
    def createEmptyDataset(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).createEmptyDataset,
      HandlerDef(this, "api.Datasets", "createEmptyDataset", Seq(), "POST", "", Routes.prefix + "api/datasets/createempty")
    )

    /**
     * GET on tags for a single dataset id.
     */
    def getTags(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getTags(id),
      HandlerDef(this, "api.Datasets", "getTags", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/tags")
    )

    /**
     * PUT on title, in the same way that updateDescription uses PUT on description.
     */
    def updateName(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).updateName(id),
      HandlerDef(this, "api.Datasets", "updateName", Seq(classOf[UUID]), "PUT", "", Routes.prefix + "api/datasets/$id<[^/]+>/title")
    )

    /**
     * POST to the id's comment path.
     */
    def comment(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).comment(id),
      HandlerDef(this, "api.Datasets", "comment", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/comment")
    )

    /**
     * compression is an Int that is not in the path; only the id appears in the download URL.
     */
    def download(id:UUID, compression:Int): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).download(id, compression),
      HandlerDef(this, "api.Datasets", "download", Seq(classOf[UUID], classOf[Int]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/download")
    )

    /**
     * POST to urls, separate from uploadToDatasetFile's files path.
     */
    def uploadToDatasetJSON(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).uploadToDatasetJSON(id),
      HandlerDef(this, "api.Datasets", "uploadToDatasetJSON", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/urls")
    )

    /**
     * GET on listFiles; compare datasetAllFilesList's listAllFiles.
     */
    def datasetFilesList(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).datasetFilesList(id),
      HandlerDef(this, "api.Datasets", "datasetFilesList", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/listFiles")
    )

    /**
     * POST on metadata.jsonld; GET and DELETE on this path go to getMetadataJsonLD and
     * removeMetadataJsonLD.
     */
    def addMetadataJsonLD(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).addMetadataJsonLD(id),
      HandlerDef(this, "api.Datasets", "addMetadataJsonLD", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/metadata.jsonld")
    )

    /**
     * The fifth HandlerDef argument carries the route comment. Here it holds a multi-line section
     * banner with embedded newlines, while every other route in this class passes an empty string.
     * title, date and limit are not in the path.
     */
    def list(title:Option[String], date:Option[String], limit:Int): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).list(title, date, limit),
      HandlerDef(this, "api.Datasets", "list", Seq(classOf[Option[String]], classOf[Option[String]], classOf[Int]), "GET", " ----------------------------------------------------------------------\n DATASETS ENDPOINT\n ----------------------------------------------------------------------", Routes.prefix + "api/datasets")
    )

    /**
     * PUT on access. The second parameter is named aceess; it is a String and has no path segment.
     */
    def updateAccess(id:UUID, aceess:String): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).updateAccess(id, aceess),
      HandlerDef(this, "api.Datasets", "updateAccess", Seq(classOf[UUID], classOf[String]), "PUT", "", Routes.prefix + "api/datasets/$id<[^/]+>/access")
    )

    /**
     * GET on xmlmetadatajson for a single dataset id.
     */
    def getXMLMetadataJSON(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getXMLMetadataJSON(id),
      HandlerDef(this, "api.Datasets", "getXMLMetadataJSON", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/xmlmetadatajson")
    )

    /**
     * PUT on description, with the id as the only parameter.
     */
    def updateDescription(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).updateDescription(id),
      HandlerDef(this, "api.Datasets", "updateDescription", Seq(classOf[UUID]), "PUT", "", Routes.prefix + "api/datasets/$id<[^/]+>/description")
    )

    /**
     * POST to editing, whereas the name and description routes use PUT.
     */
    def updateInformation(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).updateInformation(id),
      HandlerDef(this, "api.Datasets", "updateInformation", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/editing")
    )

    /**
     * DELETE on the bare id path, which it shares with get's GET.
     */
    def deleteDataset(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).deleteDataset(id),
      HandlerDef(this, "api.Datasets", "deleteDataset", Seq(classOf[UUID]), "DELETE", "", Routes.prefix + "api/datasets/$id<[^/]+>")
    )

    /**
     * POST to unfollow; follow uses its own follow path.
     */
    def unfollow(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).unfollow(id),
      HandlerDef(this, "api.Datasets", "unfollow", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/unfollow")
    )

    /**
     * GET on metadata.jsonld, with an optional extractor outside the path.
     */
    def getMetadataJsonLD(id:UUID, extractor:Option[String]): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getMetadataJsonLD(id, extractor),
      HandlerDef(this, "api.Datasets", "getMetadataJsonLD", Seq(classOf[UUID], classOf[Option[String]]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/metadata.jsonld")
    )

    /**
     * POST to follow for a single dataset id.
     */
    def follow(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).follow(id),
      HandlerDef(this, "api.Datasets", "follow", Seq(classOf[UUID]), "POST", "", Routes.prefix + "api/datasets/$id<[^/]+>/follow")
    )

    /**
     * GET on technicalmetadatajson for a single dataset id.
     */
    def getTechnicalMetadataJSON(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getTechnicalMetadataJSON(id),
      HandlerDef(this, "api.Datasets", "getTechnicalMetadataJSON", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/technicalmetadatajson")
    )

    /**
     * POST to api/dumpDatasetsMd, which sits outside api/datasets.
     */
    def dumpDatasetsMetadata(): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).dumpDatasetsMetadata(),
      HandlerDef(this, "api.Datasets", "dumpDatasetsMetadata", Seq(), "POST", "", Routes.prefix + "api/dumpDatasetsMd")
    )

    /**
     * GET with coll_id after listOutsideCollection, whereas listInCollection places coll_id under
     * api/collections.
     */
    def listOutsideCollection(coll_id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).listOutsideCollection(coll_id),
      HandlerDef(this, "api.Datasets", "listOutsideCollection", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/listOutsideCollection/$coll_id<[^/]+>")
    )

    /**
     * GET on usermetadatajson for a single dataset id.
     */
    def getUserMetadataJSON(id:UUID): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).getUserMetadataJSON(id),
      HandlerDef(this, "api.Datasets", "getUserMetadataJSON", Seq(classOf[UUID]), "GET", "", Routes.prefix + "api/datasets/$id<[^/]+>/usermetadatajson")
    )

    /**
     * file_id, title and limit are all parameters without a path segment, so the fixed
     * moveFileToDataset path carries none of them.
     */
    def listMoveFileToDataset(file_id:UUID, title:Option[String], limit:Int): HandlerRef[_] = new HandlerRef(
      Play.maybeApplication.map(_.global).getOrElse(DefaultGlobal).getControllerInstance(classOf[Datasets]).listMoveFileToDataset(file_id, title, limit),
      HandlerDef(this, "api.Datasets", "listMoveFileToDataset", Seq(classOf[UUID], classOf[Option[String]], classOf[Int]), "GET", "", Routes.prefix + "api/datasets/moveFileToDataset")
    )

  }


}

package api.ref

import _root_.play.core.Router.HandlerInvoker._
import play.core.Router.HandlerDef

/**
 * Builds handler references for the folder actions of api.Folders, one method per route, each
 * pairing a controller call with the HTTP method and path pattern that reach it.
 */
class ReverseFolders {
  /**
   * The controller comes from the running application's global settings, or from DefaultGlobal
   * when no application is running; Routes.prefix goes before the route, so a prefix of "/" gives
   * "/api/datasets/$parentDatasetId<[^/]+>/deleteFolder/$folderId<[^/]+>".
   */
  def deleteFolder(parentDatasetId:models.UUID, folderId:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      _root_.play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Folders]).deleteFolder(parentDatasetId, folderId), HandlerDef(this, "api.Folders", "deleteFolder", Seq(classOf[models.UUID], classOf[models.UUID]), "DELETE", """""", Routes.prefix + """api/datasets/$parentDatasetId<[^/]+>/deleteFolder/$folderId<[^/]+>""")
  )
                        

  /**
   * Each <[^/]+> matches one path segment of at least one character with no slash, so an id cannot
   * span segments; this is the only GET route here.
   */
  def getAllFoldersByDatasetId(datasetId:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      _root_.play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Folders]).getAllFoldersByDatasetId(datasetId), HandlerDef(this, "api.Folders", "getAllFoldersByDatasetId", Seq(classOf[models.UUID]), "GET", """""", Routes.prefix + """api/datasets/$datasetId<[^/]+>/folders""")
  )
                        

  /**
   * Both ids reach the controller in the order they appear in the path; the empty triple-quoted
   * string leaves the route's comment blank.
   */
  def updateFolderName(parentDatasetId:models.UUID, folderId:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      _root_.play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Folders]).updateFolderName(parentDatasetId, folderId), HandlerDef(this, "api.Folders", "updateFolderName", Seq(classOf[models.UUID], classOf[models.UUID]), "PUT", """""", Routes.prefix + """api/datasets/$parentDatasetId<[^/]+>/updateName/$folderId<[^/]+>""")
  )
                        

  /**
   * Only the parent dataset id is in the path; nothing about the new folder is.
   */
  def createFolder(parentDatasetId:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      _root_.play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Folders]).createFolder(parentDatasetId), HandlerDef(this, "api.Folders", "createFolder", Seq(classOf[models.UUID]), "POST", """""", Routes.prefix + """api/datasets/$parentDatasetId<[^/]+>/newFolder""")
  )
                        

  /**
   * The three ids go to the controller and into the parameter class list in the same order, and
   * that list keeps one entry per argument.
   */
  def moveFileToDataset(datasetId:models.UUID, fromFolder:models.UUID, fileId:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      _root_.play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Folders]).moveFileToDataset(datasetId, fromFolder, fileId), HandlerDef(this, "api.Folders", "moveFileToDataset", Seq(classOf[models.UUID], classOf[models.UUID], classOf[models.UUID]), "POST", """""", Routes.prefix + """api/datasets/$datasetId<[^/]+>/moveToDataset/$fromFolder<[^/]+>/$fileId<[^/]+>""")
  )
                        

  /**
   * Same shape as the move to the dataset, but the middle segment names the destination folder
   * rather than the source, under the moveFile path.
   */
  def moveFileBetweenFolders(datasetId:models.UUID, toFolder:models.UUID, fileId:models.UUID): play.api.mvc.HandlerRef[_] = new play.api.mvc.HandlerRef(
      _root_.play.api.Play.maybeApplication.map(_.global).getOrElse(play.api.DefaultGlobal).getControllerInstance(classOf[api.Folders]).moveFileBetweenFolders(datasetId, toFolder, fileId), HandlerDef(this, "api.Folders", "moveFileBetweenFolders", Seq(classOf[models.UUID], classOf[models.UUID], classOf[models.UUID]), "POST", """""", Routes.prefix + """api/datasets/$datasetId<[^/]+>/moveFile/$toFolder<[^/]+>/$fileId<[^/]+>""")
  )
                        
    
}

package api

import java.time.Instant
import models._
import play.api.libs.json.Json
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Request, Result}
import services.Store

class Datasets extends ApiController {

  def createDataset = JsonAction { (request, json) =>
    (json \ "name").asOpt[String].map { name =>
      (json \ "file_id").asOpt[String].map(UUID(_)).map { fileId =>
        Store.files.get(fileId).map { file =>
          val dataset = create(request, name, (json \ "description").asOpt[String])
          dataset.files = List(file.id)
          Ok(Json.obj("id" -> dataset.id))
        }.getOrElse(NotFound(toJson(s"File $fileId not found")))
      }.getOrElse(missing("file_id"))
    }.getOrElse(missing("name"))
  }

  def createEmptyDataset = JsonAction { (request, json) =>
    (json \ "name").asOpt[String].map { name =>
      Ok(Json.obj("id" -> create(request, name, (json \ "description").asOpt[String]).id))
    }.getOrElse(missing("name"))
  }

  private def create(request: Request, name: String, description: Option[String]): Dataset = {
    val dataset = new Dataset(UUID.generate(), name, description.getOrElse(""), Store.user(request).map(_.email))
    Store.datasets(dataset.id) = dataset
    dataset
  }

  def get(id: UUID) = Action(withDataset(id)(dataset => Ok(toJson(dataset))))

  def list(title: Option[String], date: Option[String], limit: Int) = Action(listed(Store.datasets.values, title, date, limit))

  /** Newest first, filtered by part of the name and by a creation date before the one given. */
  def listed(datasets: Iterable[Dataset], title: Option[String], date: Option[String], limit: Int): Result =
    scala.util.Try(date.map(Instant.parse)).toOption.map { before =>
      Ok(toJson(datasets.toSeq.filter(d => title.forall(t => d.name.toLowerCase.contains(t.toLowerCase)))
        .filter(d => before.forall(d.created.isBefore)).sortBy(_.created).reverse.take(limit)))
    }.getOrElse(BadRequest(toJson(s"Malformed date: ${date.getOrElse("")}")))

  def deleteDataset(id: UUID) = Action(withDataset(id) { dataset =>
    Store.deleteDataset(dataset)
    Ok(Json.obj("status" -> "success"))
  })

  def detachAndDeleteDataset(id: UUID) = Action(withDataset(id) { dataset =>
    Store.datasets.remove(id)
    Store.folders.filterInPlace((_, f) => f.dataset != id)
    Ok(Json.obj("status" -> "success"))
  })

  def getRDFURLsForDataset(id: UUID) = notYet
  def getRDFUserMetadata(id: UUID, mappingNum: String) = notYet
  def getPreviews(id: UUID) = notYet
  def reindex(id: UUID, recursive: Boolean) = notYet
  def searchDatasetsGeneralMetadata() = notYet
  def searchDatasetsUserMetadata() = notYet
  def removeTag(id: UUID) = notYet
  def removeTags(id: UUID) = notYet
  def removeAllTags(id: UUID) = notYet
  def addTags(id: UUID) = notYet
  def getTags(id: UUID) = notYet
  def updateLicense(id: UUID) = notYet
  def updateName(id: UUID) = notYet
  def updateDescription(id: UUID) = notYet
  def updateInformation(id: UUID) = notYet
  def updateAccess(id: UUID, aceess: String) = notYet
  def addCreator(id: UUID) = notYet
  def removeCreator(id: UUID, creator: String) = notYet
  def moveCreator(id: UUID, creator: String, newPos: Int) = notYet
  def comment(id: UUID) = notYet
  def follow(id: UUID) = notYet
  def unfollow(id: UUID) = notYet
  def attachExistingFile(ds_id: UUID, file_id: UUID) = notYet
  def attachMultipleFiles = notYet
  def detachFile(ds_id: UUID, file_id: UUID, ignoreNotFound: String) = notYet
  def datasetFilesList(id: UUID) = notYet
  def datasetAllFilesList(id: UUID) = notYet
  def moveFileBetweenDatasets(datasetId: UUID, toDataset: UUID, fileId: UUID) = notYet
  def uploadToDatasetFile(id: UUID) = notYet
  def uploadToDatasetJSON(id: UUID) = notYet
  def addFileEvent(id: UUID, inFolder: Boolean, fileCount: Int) = notYet
  def isBeingProcessed(id: UUID) = notYet
  def download(id: UUID, compression: Int) = notYet
  def addMetadata(id: UUID) = notYet
  def getTechnicalMetadataJSON(id: UUID) = notYet
  def addUserMetadata(id: UUID) = notYet
  def getUserMetadataJSON(id: UUID) = notYet
  def getXMLMetadataJSON(id: UUID) = notYet
  def addMetadataJsonLD(id: UUID) = notYet
  def getMetadataJsonLD(id: UUID, extractor: Option[String]) = notYet
  def removeMetadataJsonLD(id: UUID, extractor: Option[String]) = notYet
  def getMetadataDefinitions(id: UUID, space: Option[String]) = notYet
  def dumpDatasetGroupings() = notYet
  def dumpDatasetsMetadata() = notYet
  def listInCollection(coll_id: UUID) = notYet
  def listOutsideCollection(coll_id: UUID) = notYet
  def copyDatasetToSpace(datasetId: UUID, spaceId: UUID) = notYet
  def users(id: UUID) = notYet
  def listCanEdit(title: Option[String], date: Option[String], limit: Int) = notYet
  def listMoveFileToDataset(file_id: UUID, title: Option[String], limit: Int) = notYet
}

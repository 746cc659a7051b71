package api

import java.time.Instant
import models._
import play.api.libs.json.{JsObject, JsValue, Json}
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

  /** A JSON body holding the fields named, for a known dataset. */
  private def changing(id: UUID, fields: String*)(change: (Request, Dataset, JsValue) => Result) = JsonAction { (request, json) =>
    withDataset(id)(dataset => fields.find(f => (json \ f).toOption.isEmpty).map(missing).getOrElse(change(request, dataset, json)))
  }

  def updateName(id: UUID) = changing(id, "name") { (_, dataset, json) =>
    dataset.name = (json \ "name").as[String]
    Ok(toJson(dataset))
  }

  def updateDescription(id: UUID) = changing(id, "description") { (_, dataset, json) =>
    dataset.description = (json \ "description").as[String]
    Ok(toJson(dataset))
  }

  def updateInformation(id: UUID) = changing(id, "name", "description") { (_, dataset, json) =>
    dataset.name = (json \ "name").as[String]
    dataset.description = (json \ "description").as[String]
    Ok(toJson(dataset))
  }

  private val licenseFields = Seq("licenseType", "rightsHolder", "licenseText", "licenseUrl", "allowDownload")

  def updateLicense(id: UUID) = changing(id, licenseFields: _*) { (_, dataset, json) =>
    dataset.license = JsObject(licenseFields.map(f => f -> (json \ f).get))
    Ok(toJson(dataset))
  }

  def updateAccess(id: UUID, aceess: String) = Action(withDataset(id) { dataset =>
    if (!Seq("PUBLIC", "PRIVATE", "DEFAULT").contains(aceess)) BadRequest(toJson(s"Unknown access $aceess"))
    else {
      dataset.access = aceess
      Ok(toJson(dataset))
    }
  })

  def getTags(id: UUID) = Action(withDataset(id)(d => Ok(Json.obj("id" -> d.id, "name" -> d.name, "tags" -> d.tags))))

  def addTags(id: UUID) = changing(id, "tags") { (_, dataset, json) =>
    dataset.tags = (dataset.tags ++ (json \ "tags").as[Seq[String]]).distinct
    Ok(toJson(dataset.tags))
  }

  def removeTag(id: UUID) = changing(id, "tag") { (_, dataset, json) =>
    dataset.tags = dataset.tags.filterNot(_ == (json \ "tag").as[String])
    Ok(toJson(dataset.tags))
  }

  def removeTags(id: UUID) = changing(id, "tags") { (_, dataset, json) =>
    dataset.tags = dataset.tags.filterNot((json \ "tags").as[Seq[String]].contains)
    Ok(toJson(dataset.tags))
  }

  def removeAllTags(id: UUID) = Action(withDataset(id) { dataset =>
    dataset.tags = Nil
    Ok(toJson(dataset.tags))
  })

  def addCreator(id: UUID) = changing(id, "creator") { (_, dataset, json) =>
    dataset.creators = (dataset.creators :+ (json \ "creator").as[String]).distinct
    Ok(toJson(dataset.creators))
  }

  def removeCreator(id: UUID, creator: String) = Action(withDataset(id) { dataset =>
    dataset.creators = dataset.creators.filterNot(_ == creator)
    Ok(toJson(dataset.creators))
  })

  def moveCreator(id: UUID, creator: String, newPos: Int) = Action(withDataset(id) { dataset =>
    if (!dataset.creators.contains(creator) || newPos < 0 || newPos >= dataset.creators.size)
      BadRequest(toJson(s"Cannot move $creator to $newPos"))
    else {
      val others = dataset.creators.filterNot(_ == creator)
      dataset.creators = others.take(newPos) ++ (creator :: others.drop(newPos))
      Ok(toJson(dataset.creators))
    }
  })

  def comment(id: UUID) = changing(id, "text") { (request, dataset, json) =>
    val comment = Comment(UUID.generate(), (json \ "text").as[String], Store.user(request).map(_.email))
    dataset.comments :+= comment
    Ok(Json.obj("id" -> comment.id))
  }

  def follow(id: UUID) = Action(request => withUser(request)(user => withDataset(id) { dataset =>
    dataset.followers = (dataset.followers :+ user.email).distinct
    Ok(Json.obj("status" -> "success"))
  }))

  def unfollow(id: UUID) = Action(request => withUser(request)(user => withDataset(id) { dataset =>
    dataset.followers = dataset.followers.filterNot(_ == user.email)
    Ok(Json.obj("status" -> "success"))
  }))

  def getRDFURLsForDataset(id: UUID) = notYet
  def getRDFUserMetadata(id: UUID, mappingNum: String) = notYet
  def getPreviews(id: UUID) = notYet
  def reindex(id: UUID, recursive: Boolean) = notYet
  def searchDatasetsGeneralMetadata() = notYet
  def searchDatasetsUserMetadata() = notYet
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

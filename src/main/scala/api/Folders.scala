/*
 * Manages folders inside datasets: creating them under a dataset or another folder, listing them
 * with their paths, renaming, deleting a folder with all its descendants, and moving files between
 * a dataset's top level and its folders. Folder lookups go through withFolder, which also requires
 * the folder to belong to the dataset in the path. A folder id from another dataset therefore
 * answers 404.
 */
package api

import models.{Folder, UUID}
import play.api.libs.json.Json
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Result}
import services.Store

class Folders extends ApiController {

  private def withFolder(datasetId: UUID, folderId: UUID)(block: Folder => Result): Result =
    Store.folders.get(folderId).filter(_.dataset == datasetId).map(block).getOrElse(NotFound(toJson(s"Folder $folderId not found")))

  def createFolder(parentDatasetId: UUID) = JsonAction { (_, json) =>
    withDataset(parentDatasetId) { dataset =>
      val parentId = (json \ "parentId").asOpt[String].map(UUID(_))
      ((json \ "name").asOpt[String], (json \ "parentType").asOpt[String]) match {
        case (None, _) => missing("name")
        case (Some(name), Some("dataset")) => created(new Folder(UUID.generate(), name, dataset.id, None))
        // A parent folder must exist in the same dataset. parentType "folder" without parentId, or
        // any other parentType, falls through to 400.
        case (Some(name), Some("folder")) if parentId.nonEmpty =>
          withFolder(dataset.id, parentId.get)(parent => created(new Folder(UUID.generate(), name, dataset.id, Some(parent.id))))
        case _ => BadRequest(toJson("parentType must be dataset, or folder with a parentId"))
      }
    }
  }

  private def created(folder: Folder): Result = {
    Store.folders(folder.id) = folder
    Ok(Json.obj("id" -> folder.id))
  }

  def getAllFoldersByDatasetId(datasetId: UUID) = Action(withDataset(datasetId) { _ =>
    Ok(toJson(Store.foldersOf(datasetId).map(f => Json.obj("id" -> f.id, "name" -> Store.path(f)))))
  })

  def updateFolderName(parentDatasetId: UUID, folderId: UUID) = JsonAction { (_, json) =>
    withFolder(parentDatasetId, folderId) { folder =>
      (json \ "name").asOpt[String].map { name =>
        folder.name = name
        Ok(Json.obj("id" -> folder.id, "name" -> Store.path(folder)))
      }.getOrElse(missing("name"))
    }
  }

  def deleteFolder(parentDatasetId: UUID, folderId: UUID) = Action(withFolder(parentDatasetId, folderId) { folder =>
    // This collects the folder and every descendant depth first: A with child B, which has child
    // C, gives List(A, B, C).
    def tree(f: Folder): List[Folder] = f :: Store.folders.values.filter(_.parent.contains(f.id)).toList.flatMap(tree)
    val removed = tree(folder)
    removed.foreach(f => Store.folders.remove(f.id))
    // The files of all removed folders are passed on together, after the folders are gone from
    // Store.folders.
    Store.dropUnheld(removed.flatMap(_.files))
    Ok(Json.obj("status" -> "success"))
  })

  def moveFileBetweenFolders(datasetId: UUID, toFolder: UUID, fileId: UUID) = Action(withDataset(datasetId) { dataset =>
    withFolder(datasetId, toFolder) { folder =>
      // The file must be at the dataset's top level. When detach reports false, the folder gets
      // nothing.
      if (!Store.detach(dataset, fileId)) NotFound(toJson(s"File $fileId not in dataset"))
      else {
        folder.files :+= fileId
        Ok(Json.obj("status" -> "success"))
      }
    }
  })

  def moveFileToDataset(datasetId: UUID, fromFolder: UUID, fileId: UUID) = Action(withDataset(datasetId) { dataset =>
    withFolder(datasetId, fromFolder) { folder =>
      if (!folder.files.contains(fileId)) NotFound(toJson(s"File $fileId not in folder"))
      else {
        // This is the reverse move: the file leaves the folder's list and is appended to the
        // dataset's top-level files.
        folder.files = folder.files.filterNot(_ == fileId)
        dataset.files :+= fileId
        Ok(Json.obj("status" -> "success"))
      }
    }
  })
}

package api

import models.UUID

class Folders extends ApiController {
  def createFolder(parentDatasetId: UUID) = notYet
  def getAllFoldersByDatasetId(datasetId: UUID) = notYet
  def updateFolderName(parentDatasetId: UUID, folderId: UUID) = notYet
  def deleteFolder(parentDatasetId: UUID, folderId: UUID) = notYet
  def moveFileBetweenFolders(datasetId: UUID, toFolder: UUID, fileId: UUID) = notYet
  def moveFileToDataset(datasetId: UUID, fromFolder: UUID, fileId: UUID) = notYet
}

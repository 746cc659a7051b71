package api

import models.UUID

class Spaces extends ApiController {
  def createSpace() = notYet
  def get(id: UUID) = notYet
  def list(title: Option[String], date: Option[String], limit: Int) = notYet
  def listCanEdit(title: Option[String], date: Option[String], limit: Int) = notYet
  def updateSpace(id: UUID) = notYet
  def removeSpace(id: UUID) = notYet
  def verifySpace(id: UUID) = notYet
  def addDatasetToSpace(spaceId: UUID, datasetId: UUID) = notYet
  def removeDataset(spaceId: UUID, datasetId: UUID) = notYet
  def addCollectionToSpace(spaceId: UUID, collectionId: UUID) = notYet
  def removeCollection(spaceId: UUID, collectionId: UUID, removeDatasets: Boolean) = notYet
  def listDatasets(id: UUID, limit: Integer) = notYet
  def listCollections(id: UUID, limit: Integer) = notYet
  def updateUsers(id: UUID) = notYet
  def removeUser(id: UUID, removeUser: String) = notYet
  def acceptRequest(id: UUID, user: String, role: String) = notYet
  def rejectRequest(id: UUID, user: String) = notYet
  def follow(id: UUID) = notYet
  def unfollow(id: UUID) = notYet
}

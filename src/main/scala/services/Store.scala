package services

import models._
import play.api.mvc.Request
import scala.collection.mutable

/** All the service's data, kept in memory for the life of the process. */
object Store {
  val datasets = mutable.LinkedHashMap.empty[UUID, Dataset]
  val files = mutable.LinkedHashMap.empty[UUID, File]
  val folders = mutable.LinkedHashMap.empty[UUID, Folder]
  val collections = mutable.LinkedHashMap.empty[UUID, Collection]
  val users = mutable.LinkedHashMap.empty[String, User]

  /** The signed-in user, registered on first sight; an inactive user is no user. */
  def user(request: Request): Option[User] =
    auth.SignIn.email(request).map(email => users.getOrElseUpdate(email, new User(email))).filter(_.active)

  /** Every file the dataset holds, at its top level or in its folders. */
  def filesOf(dataset: Dataset): List[UUID] = dataset.files ++ folders.values.filter(_.dataset == dataset.id).flatMap(_.files)

  def deleteDataset(dataset: Dataset): Unit = {
    val held = filesOf(dataset)
    datasets.remove(dataset.id)
    folders.filterInPlace((_, f) => f.dataset != dataset.id)
    val stillHeld = datasets.values.flatMap(filesOf).toSet
    held.filterNot(stillHeld).foreach(files.remove)
  }
}

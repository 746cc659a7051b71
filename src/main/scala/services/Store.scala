package services

import models._
import play.api.libs.json.{JsObject, Json}
import play.api.mvc.Request
import scala.collection.mutable

/** All the service's data, kept in memory for the life of the process. */
object Store {
  val datasets = mutable.LinkedHashMap.empty[UUID, Dataset]
  val files = mutable.LinkedHashMap.empty[UUID, File]
  val folders = mutable.LinkedHashMap.empty[UUID, Folder]
  val collections = mutable.LinkedHashMap.empty[UUID, Collection]
  val users = mutable.LinkedHashMap.empty[String, User]
  val spaces = mutable.LinkedHashMap.empty[UUID, Space]
  val sections = mutable.LinkedHashMap.empty[UUID, Section]
  val previews = mutable.LinkedHashMap.empty[UUID, Preview]
  val events = mutable.ListBuffer.empty[JsObject]
  val configuration = mutable.LinkedHashMap.empty[String, String]
  val sensorDocs = mutable.LinkedHashMap.empty[String, JsObject]
  val sensors = mutable.LinkedHashMap.empty[String, JsObject]
  val streams = mutable.LinkedHashMap.empty[String, JsObject]
  val datapoints = mutable.LinkedHashMap.empty[String, JsObject]
  val cache = mutable.LinkedHashMap.empty[String, CacheEntry]
  private val counter = new java.util.concurrent.atomic.AtomicLong()

  /** Ids of sensor documents and geostreams records: increasing integers. */
  def nextId(): String = counter.incrementAndGet().toString

  /** The signed-in user, registered on first sight; an inactive user is no user. */
  def user(request: Request): Option[User] =
    auth.SignIn.email(request).map(email => users.getOrElseUpdate(email, new User(email))).filter(_.active)

  def foldersOf(dataset: UUID): Iterable[Folder] = folders.values.filter(_.dataset == dataset)

  /** Every file the dataset holds, at its top level or in its folders. */
  def filesOf(dataset: Dataset): List[UUID] = dataset.files ++ foldersOf(dataset.id).flatMap(_.files)

  /** Removes the dataset and its folders, and the files that no other dataset holds unless they are kept. */
  def deleteDataset(dataset: Dataset, keepFiles: Boolean = false): Unit = {
    val held = filesOf(dataset)
    datasets.remove(dataset.id)
    folders.filterInPlace((_, f) => f.dataset != dataset.id)
    Index.entries.remove(dataset.id)
    if (!keepFiles) dropUnheld(held)
  }

  /** Removes those of the files that no dataset holds any more. */
  def dropUnheld(held: List[UUID]): Unit = {
    val stillHeld = datasets.values.flatMap(filesOf).toSet
    held.filterNot(stillHeld).foreach { id =>
      files.remove(id)
      Index.entries.remove(id)
    }
  }

  /** Takes the file out of the dataset and its folders; false when the dataset did not hold it. */
  def detach(dataset: Dataset, file: UUID): Boolean = filesOf(dataset).contains(file) && {
    dataset.files = dataset.files.filterNot(_ == file)
    foldersOf(dataset.id).foreach(f => f.files = f.files.filterNot(_ == file))
    true
  }

  /** The dataset's files under their folders' paths, and its metadata, as entries of an archive. */
  def contents(dataset: Dataset): Seq[(String, Array[Byte])] =
    (dataset.files.map("" -> _) ++ foldersOf(dataset.id).flatMap(f => f.files.map(path(f).drop(1) + "/" -> _)))
      .flatMap { case (dir, id) => files.get(id).map(f => dir + f.filename -> f.bytes) } :+
      ("metadata.json" -> Json.toBytes(metadata(dataset)))

  /** The dataset's technical, user and JSON-LD metadata in one object. */
  def metadata(dataset: Dataset): JsObject = Json.obj("technical" -> dataset.metadata, "user" -> dataset.userMetadata, "jsonld" -> dataset.jsonld)

  /** The folder's path in its dataset, such as "/a/b". */
  def path(folder: Folder): String = folder.parent.flatMap(folders.get).map(path).getOrElse("") + "/" + folder.name
}

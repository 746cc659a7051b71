/*
 * Defines the in-memory records the API works on: datasets and their comments, files, previews,
 * folders, collections and users. Most of them are mutable and are changed in place by the
 * controllers. The JSON writers of Dataset, Comment, File and Collection fix the shapes the routes
 * return. Dataset's writer also reads the Store to fill in folders and collections, which are not
 * kept on the dataset itself.
 */
package models

import java.time.Instant
import play.api.libs.json._
import scala.collection.mutable

/** What the list routes filter by name and creation date. */
trait Listed {
  def name: String
  def created: Instant
}

class Dataset(val id: UUID, var name: String, var description: String, val author: Option[String],
              val created: Instant = Instant.now()) extends Listed {
  var files = List.empty[UUID]
  var tags = List.empty[String]
  var creators = List.empty[String]
  var license = Json.obj()
  var access = "DEFAULT"
  var spaces = List.empty[UUID]
  var comments = List.empty[Comment]
  var followers = List.empty[String]
  var metadata = List.empty[JsObject]
  var userMetadata = Json.obj()
  var xmlMetadata = List.empty[JsValue]
  var jsonld = List.empty[JsObject]
}

object Dataset {
  /**
   * Folders and collections are computed on every write, so a dataset's JSON reflects the current
   * Store even though the dataset holds no link to them.
   */
  implicit val writes: Writes[Dataset] = Writes(d => Json.obj("id" -> d.id, "name" -> d.name, "description" -> d.description,
    "created" -> d.created.toString, "author" -> d.author, "files" -> d.files, "folders" -> services.Store.foldersOf(d.id).map(_.id),
    "tags" -> d.tags, "creators" -> d.creators, "license" -> d.license, "access" -> d.access, "spaces" -> d.spaces,
    "collections" -> services.Store.collections.values.filter(_.datasets.contains(d.id)).map(_.id),
    "comments" -> d.comments, "followers" -> d.followers))
}

case class Comment(id: UUID, text: String, author: Option[String], date: Instant = Instant.now())

object Comment {
  implicit val writes: Writes[Comment] = Writes(c => Json.obj("id" -> c.id, "text" -> c.text, "author" -> c.author, "date" -> c.date.toString))
}

/**
 * bytes and status are volatile, so a change made on one thread is seen by other threads reading
 * the file.
 */
class File(val id: UUID, val filename: String, val contentType: String, @volatile var bytes: Array[Byte],
           @volatile var status: String = "PROCESSED", val date: Instant = Instant.now())

object File {
  /**
   * size is the length of bytes at the moment of writing.
   */
  implicit val writes: Writes[File] = Writes(f => Json.obj("id" -> f.id, "filename" -> f.filename, "contentType" -> f.contentType,
    "size" -> f.bytes.length, "date" -> f.date.toString, "status" -> f.status))
}

case class Preview(id: UUID, kind: String, filename: String, contentType: String, bytes: Array[Byte], file: Option[UUID])

class Folder(val id: UUID, var name: String, val dataset: UUID, val parent: Option[UUID]) {
  var files = List.empty[UUID]
}

case class Collection(id: UUID, name: String, var datasets: List[UUID] = Nil, var spaces: List[UUID] = Nil,
                      created: Instant = Instant.now()) extends Listed

object Collection {
  implicit val writes: Writes[Collection] = Writes(c => Json.obj("id" -> c.id, "name" -> c.name, "datasets" -> c.datasets,
    "spaces" -> c.spaces, "created" -> c.created.toString))
}

/**
 * selected holds dataset ids in the order they were added; Selected keeps the list free of
 * duplicates.
 */
class User(val email: String) {
  var active = true
  var admin = false
  var projects = List.empty[String]
  var selected = List.empty[UUID]
}

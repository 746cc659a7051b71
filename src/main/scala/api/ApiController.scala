package api

import models.{Collection, Dataset, Listed, Preview, UUID, User}
import play.api.libs.json.{JsResultException, JsValue, Writes}
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Controller, Request, Result}
import services.Store

/** What the API controllers share: reading the JSON body, finding the user and finding a dataset. */
trait ApiController extends Controller {
  /** A JSON body; a field of another type than the action reads answers 400. */
  def JsonAction(block: (Request, JsValue) => Result): Action = Action { request =>
    request.body.asJson.map { json =>
      try block(request, json) catch { case e: JsResultException => BadRequest(toJson(s"Malformed field: ${e.errors.map(_._1).mkString(", ")}")) }
    }.getOrElse(BadRequest(toJson("Expecting a JSON body")))
  }

  def missing(field: String): Result = BadRequest(toJson(s"$field is required"))

  def withUser(request: Request)(block: User => Result): Result =
    Store.user(request).map(block).getOrElse(Unauthorized(toJson("Not signed in")))

  def withDataset(id: UUID)(block: Dataset => Result): Result =
    Store.datasets.get(id).map(block).getOrElse(NotFound(toJson(s"Dataset $id not found")))

  def withCollection(id: UUID)(block: Collection => Result): Result =
    Store.collections.get(id).map(block).getOrElse(NotFound(toJson(s"Collection $id not found")))

  /** Newest first, filtered by part of the name and by a creation date before the one given. */
  def listed[T <: Listed: Writes](items: Iterable[T], title: Option[String], date: Option[String], limit: Int): Result =
    scala.util.Try(date.map(java.time.Instant.parse)).toOption.map { before =>
      Ok(toJson(items.toSeq.filter(d => title.forall(t => d.name.toLowerCase.contains(t.toLowerCase)))
        .filter(d => before.forall(d.created.isBefore)).sortBy(_.created).reverse.take(limit)))
    }.getOrElse(BadRequest(toJson(s"Malformed date: ${date.getOrElse("")}")))

  /** Whether the user authored the dataset or is an Admin or Editor of one of its spaces. */
  def canEdit(user: User, dataset: Dataset): Boolean = dataset.author.contains(user.email) ||
    dataset.spaces.flatMap(Store.spaces.get).exists(s => s.userRoles.get(user.email).exists(Set("Admin", "Editor")))

  def zipped(name: String, level: Int, entries: Seq[(String, Array[Byte])]): Result = {
    val bytes = new java.io.ByteArrayOutputStream()
    val zip = new java.util.zip.ZipOutputStream(bytes)
    zip.setLevel(level)
    entries.foreach { case (path, content) => zip.putNextEntry(new java.util.zip.ZipEntry(path)); zip.write(content) }
    zip.close()
    Ok(bytes.toByteArray).as("application/zip").withHeaders("Content-Disposition" -> s"""attachment; filename="$name.zip"""")
  }

  /** Stores an uploaded preview of the given kind, for the file named by the form field file_id if any. */
  def uploadPreview(kind: String): Action = Action { request =>
    request.body.asMultipartFormData.flatMap(form => form.files.headOption.map(form -> _)).map { case (form, part) =>
      val file = form.dataParts.get("file_id").flatMap(_.headOption).map(UUID(_))
      if (file.exists(id => !Store.files.contains(id))) NotFound(toJson(s"File ${file.get} not found"))
      else {
        val preview = Preview(UUID.generate(), kind, part.filename, part.contentType, part.bytes, file)
        Store.previews(preview.id) = preview
        Ok(play.api.libs.json.Json.obj("id" -> preview.id))
      }
    }.getOrElse(BadRequest(toJson("Expecting a file part")))
  }
}

/*
 * Dataset endpoints over the shared Store cover creating, copying and deleting datasets, and
 * editing names, licenses, tags, creators and comments. They also attach, upload and move files,
 * keep metadata in several forms (a technical list, a user object, JSON-LD entries, XML turned
 * into JSON), search it, export RDF, zip contents and dump every dataset to disk. Most body-driven
 * edits run through changing, which checks the required fields, applies the change and then
 * re-adds the dataset to Index. Datasets are reached through withDataset, so an unknown id answers
 * 404 before any change is made.
 */
package api

import com.typesafe.config.ConfigFactory
import java.time.Instant
import models._
import play.api.libs.json.{JsArray, JsObject, JsString, JsValue, Json}
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Request, Result}
import services.{Index, Rdf, Store}
import scala.jdk.CollectionConverters._

class Datasets extends ApiController {

  /**
   * Checks run in order: name, then file_id, then the file's existence. A body missing both fields
   * answers "name is required", and the dataset is created only once the file is found.
   */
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
    // The author is the signed-in user's email, or None when no user is found. The dataset is
    // stored and indexed before it is returned.
    val dataset = new Dataset(UUID.generate(), name, description.getOrElse(""), Store.user(request).map(_.email))
    Store.datasets(dataset.id) = dataset
    Index.add(dataset)
    dataset
  }

  def get(id: UUID) = Action(withDataset(id)(dataset => Ok(toJson(dataset))))

  def list(title: Option[String], date: Option[String], limit: Int) = Action(listed(Store.datasets.values, title, date, limit))

  /**
   * A signed-out request answers 401. Otherwise the list holds only datasets the user authored or
   * holds an Admin or Editor role on through one of their spaces.
   */
  def listCanEdit(title: Option[String], date: Option[String], limit: Int) = Action(request => withUser(request) { user =>
    listed(Store.datasets.values.filter(canEdit(user, _)), title, date, limit)
  })

  /**
   * These are candidate move targets: datasets the user can edit that do not already hold the
   * file. No date filter is applied.
   */
  def listMoveFileToDataset(file_id: UUID, title: Option[String], limit: Int) = Action(request => withUser(request) { user =>
    listed(Store.datasets.values.filter(d => canEdit(user, d) && !Store.filesOf(d).contains(file_id)), title, None, limit)
  })

  def listInCollection(coll_id: UUID) = Action(withCollection(coll_id)(c => Ok(toJson(Store.datasets.values.filter(d => c.datasets.contains(d.id))))))

  def listOutsideCollection(coll_id: UUID) = Action(withCollection(coll_id)(c => Ok(toJson(Store.datasets.values.filterNot(d => c.datasets.contains(d.id))))))

  def users(id: UUID) = Action(withDataset(id) { dataset =>
    // The author comes first, then every role of every known space in the dataset's list. A user
    // with roles in two spaces appears twice.
    val roles = dataset.author.map(_ -> "Author").toSeq ++ dataset.spaces.flatMap(Store.spaces.get).flatMap(_.userRoles)
    Ok(toJson(roles.map { case (email, role) => Json.obj("email" -> email, "role" -> role) }))
  })

  def copyDatasetToSpace(datasetId: UUID, spaceId: UUID) = Action(request => withDataset(datasetId) { dataset =>
    Store.spaces.get(spaceId).map { space =>
      // The copy gets a new id, the requester as author and only the target space.
      val copy = create(request, dataset.name, Some(dataset.description))
      copy.tags = dataset.tags
      copy.metadata = dataset.metadata
      copy.userMetadata = dataset.userMetadata
      copy.jsonld = dataset.jsonld
      copy.spaces = List(space.id)
      // Each original file becomes a new File with a new id and the same bytes, so the two
      // datasets share no file records. Ids that Store.files no longer knows are dropped by
      // flatMap.
      copy.files = Store.filesOf(dataset).flatMap(Store.files.get).map { f =>
        val file = new File(UUID.generate(), f.filename, f.contentType, f.bytes, f.status)
        Store.files(file.id) = file
        Index.add(file)
        file.id
      }
      // The copy is indexed again here because create indexed it while it still had no files, tags
      // or spaces.
      Index.add(copy)
      Ok(Json.obj("newDatasetId" -> copy.id))
    }.getOrElse(NotFound(toJson(s"Space $spaceId not found")))
  })

  def deleteDataset(id: UUID) = Action(withDataset(id) { dataset =>
    Store.deleteDataset(dataset)
    Ok(Json.obj("status" -> "success"))
  })

  def detachAndDeleteDataset(id: UUID) = Action(withDataset(id) { dataset =>
    // The only difference from deleteDataset is that keepFiles = true is passed to
    // Store.deleteDataset.
    Store.deleteDataset(dataset, keepFiles = true)
    Ok(Json.obj("status" -> "success"))
  })

  /** A JSON body holding the fields named, for a known dataset. */
  private def changing(id: UUID, fields: String*)(change: (Request, Dataset, JsValue) => Result) = JsonAction { (request, json) =>
    withDataset(id) { dataset =>
      // Only presence is checked, so a field holding JSON null counts as given, and its later .as
      // fails with a JsResultException that JsonAction turns into 400. A missing field answers 400
      // without calling change, and the dataset is still re-indexed.
      val result = fields.find(f => (json \ f).toOption.isEmpty).map(missing).getOrElse(change(request, dataset, json))
      Index.add(dataset)
      result
    }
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
    // All five fields are stored as they arrive, of any JSON type, because changing checked only
    // that they are present.
    dataset.license = JsObject(licenseFields.map(f => f -> (json \ f).get))
    Ok(toJson(dataset))
  }

  def updateAccess(id: UUID, access: String) = Action(withDataset(id) { dataset =>
    // Matching is case-sensitive, so "public" answers 400.
    if (!Seq("PUBLIC", "PRIVATE", "DEFAULT").contains(access)) BadRequest(toJson(s"Unknown access $access"))
    else {
      dataset.access = access
      Ok(toJson(dataset))
    }
  })

  def getTags(id: UUID) = Action(withDataset(id)(d => Ok(Json.obj("id" -> d.id, "name" -> d.name, "tags" -> d.tags))))

  def addTags(id: UUID) = changing(id, "tags") { (_, dataset, json) =>
    // New tags are appended and duplicates dropped, keeping first occurrences: [a, b] plus [b, c]
    // gives [a, b, c].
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
    // This handler has no body and so does not go through changing; it re-indexes the dataset
    // itself.
    Index.add(dataset)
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
    // newPos is a position in the final list, so it must lie in 0 until the current size. A
    // creator not in the list answers 400.
    if (!dataset.creators.contains(creator) || newPos < 0 || newPos >= dataset.creators.size)
      BadRequest(toJson(s"Cannot move $creator to $newPos"))
    else {
      val others = dataset.creators.filterNot(_ == creator)
      // With creators [a, b, c], moving a to 2 gives others [b, c], then [b, c] ++ [a], so [b, c,
      // a]. Moving c to 0 gives [c, a, b].
      dataset.creators = others.take(newPos) ++ (creator :: others.drop(newPos))
      Ok(toJson(dataset.creators))
    }
  })

  def comment(id: UUID) = changing(id, "text") { (request, dataset, json) =>
    // The comment records the signed-in user's email, or None when no user is found.
    val comment = Comment(UUID.generate(), (json \ "text").as[String], Store.user(request).map(_.email))
    dataset.comments :+= comment
    Ok(Json.obj("id" -> comment.id))
  }

  /**
   * The sign-in check runs before the lookup, so a signed-out request gets 401 even for an unknown
   * dataset.
   */
  def follow(id: UUID) = Action(request => withUser(request)(user => withDataset(id) { dataset =>
    dataset.followers = (dataset.followers :+ user.email).distinct
    Ok(Json.obj("status" -> "success"))
  }))

  def unfollow(id: UUID) = Action(request => withUser(request)(user => withDataset(id) { dataset =>
    dataset.followers = dataset.followers.filterNot(_ == user.email)
    Ok(Json.obj("status" -> "success"))
  }))

  def uploadToDatasetFile(id: UUID) = Action(request => withDataset(id) { dataset =>
    // Every file part of the form is stored. A non-multipart body, or a form with no file parts,
    // answers 400.
    request.body.asMultipartFormData.map(_.files).filter(_.nonEmpty).map { parts =>
      val files = parts.map(part => new File(UUID.generate(), part.filename, part.contentType, part.bytes))
      files.foreach { file =>
        Store.files(file.id) = file
        Index.add(file)
        dataset.files :+= file.id
        // A file counts as XML by a content type containing "xml" or a .xml name. Parse failures
        // are swallowed by Try, so the upload still succeeds and only the xmlMetadata entry is
        // skipped.
        if (file.contentType.contains("xml") || file.filename.endsWith(".xml"))
          scala.util.Try(xmlToJson(file.bytes)).foreach(xml => dataset.xmlMetadata :+= xml)
      }
      Ok(Json.obj("ids" -> files.map(_.id)))
    }.getOrElse(BadRequest(toJson("Expecting a file part")))
  })

  private def xmlToJson(bytes: Array[Byte]): JsObject = {
    // A leaf element becomes its text, and an element with children becomes an object keyed by tag
    // name, with repeated tags turned into arrays. For example <r><a>1</a><a>2</a><b>x</b></r>
    // gives {"r":{"a":["1","2"],"b":"x"}}; attributes are not read.
    def convert(element: org.w3c.dom.Element): JsValue = {
      val nodes = element.getChildNodes
      val children = (0 until nodes.getLength).map(nodes.item).collect { case e: org.w3c.dom.Element => e }
      if (children.isEmpty) JsString(element.getTextContent)
      else JsObject(children.groupBy(_.getTagName).map { case (tag, es) => tag -> (if (es.size == 1) convert(es.head) else JsArray(es.map(convert))) })
    }
    val root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(bytes)).getDocumentElement
    Json.obj(root.getTagName -> convert(root))
  }

  def uploadToDatasetJSON(id: UUID) = changing(id, "urls") { (_, dataset, json) =>
    val files = (json \ "urls").as[Seq[String]].map { url =>
      // The filename is the last path segment of the URL. The content type is guessed from that
      // name, falling back to application/octet-stream when guessContentTypeFromName returns null.
      val file = new File(UUID.generate(), url.split('/').last, java.net.URLConnection.guessContentTypeFromName(url) match {
        case null => "application/octet-stream"
        case known => known
      }, Array.emptyByteArray, "PROCESSING")
      Store.files(file.id) = file
      Index.add(file)
      dataset.files :+= file.id
      // Each URL is fetched on its own thread, and the response may be sent before it ends. The
      // file stays PROCESSING with empty bytes until the fetch sets PROCESSED with the bytes, or
      // ERROR; isBeingProcessed reads this status.
      new Thread(() => scala.util.Try(new java.net.URL(url).openStream().readAllBytes()).fold(_ => file.status = "ERROR", { bytes =>
        file.bytes = bytes
        file.status = "PROCESSED"
      })).start()
      file.id
    }
    Ok(Json.obj("ids" -> files))
  }

  /**
   * Every id is checked first, so one unknown id attaches nothing. Duplicates are then removed,
   * keeping the existing order.
   */
  private def attach(dataset: Dataset, fileIds: Seq[UUID]): Result = fileIds.find(f => !Store.files.contains(f)) match {
    case Some(unknown) => NotFound(toJson(s"File $unknown not found"))
    case None =>
      dataset.files = (dataset.files ++ fileIds).distinct
      Ok(toJson(dataset))
  }

  def attachExistingFile(ds_id: UUID, file_id: UUID) = Action(withDataset(ds_id)(attach(_, Seq(file_id))))

  def attachMultipleFiles = JsonAction { (_, json) =>
    (json \ "dataset_id").asOpt[String].map { id =>
      (json \ "file_ids").asOpt[Seq[String]].map(ids => withDataset(UUID(id))(attach(_, ids.map(UUID(_))))).getOrElse(missing("file_ids"))
    }.getOrElse(missing("dataset_id"))
  }

  def detachFile(ds_id: UUID, file_id: UUID, ignoreNotFound: String) = Action(withDataset(ds_id) { dataset =>
    // ignoreNotFound must be exactly "true" to turn a failed detach into success.
    if (Store.detach(dataset, file_id) || ignoreNotFound == "true") Ok(Json.obj("status" -> "success"))
    else NotFound(toJson(s"File $file_id not in dataset"))
  })

  def datasetFilesList(id: UUID) = Action(withDataset(id)(d => Ok(toJson(d.files.flatMap(Store.files.get)))))

  def datasetAllFilesList(id: UUID) = Action(withDataset(id) { dataset =>
    // Top-level files come first as plain file JSON, then each folder's files with an added
    // "folder" id.
    Ok(toJson(dataset.files.flatMap(Store.files.get).map(toJson(_)) ++ Store.foldersOf(id).flatMap(folder =>
      folder.files.flatMap(Store.files.get).map(f => toJson(f).as[JsObject] + ("folder" -> toJson(folder.id))))))
  })

  def moveFileBetweenDatasets(datasetId: UUID, toDataset: UUID, fileId: UUID) = Action(withDataset(datasetId) { from =>
    withDataset(toDataset) { to =>
      // Both datasets were found before this point. The file leaves the source first, and attach
      // then checks that Store.files still knows it.
      if (!Store.detach(from, fileId)) NotFound(toJson(s"File $fileId not in dataset"))
      else attach(to, Seq(fileId))
    }
  })

  def addFileEvent(id: UUID, inFolder: Boolean, fileCount: Int) = Action(request => withDataset(id) { dataset =>
    val event = Json.obj("user" -> Store.user(request).map(_.email), "dataset" -> id, "fileCount" -> fileCount,
      "inFolder" -> inFolder, "date" -> Instant.now().toString)
    // One copy of the event is stored per follower, tagged with that follower. With no followers
    // nothing is stored, but the event is still returned.
    dataset.followers.foreach(follower => Store.events += event + ("follower" -> toJson(follower)))
    Ok(Json.obj("event" -> event, "followers" -> dataset.followers.size))
  })

  def isBeingProcessed(id: UUID) = Action(withDataset(id) { dataset =>
    Ok(Json.obj("isBeingProcessed" -> Store.filesOf(dataset).flatMap(Store.files.get).exists(_.status == "PROCESSING")))
  })

  def download(id: UUID, compression: Int) = Action(withDataset(id) { dataset =>
    // The range 0 to 9 is the one ZipOutputStream.setLevel accepts.
    if (compression < 0 || compression > 9) BadRequest(toJson(s"Compression must be 0-9, not $compression"))
    else zipped(dataset.name, compression, Store.contents(dataset))
  })

  def getPreviews(id: UUID) = Action(withDataset(id) { dataset =>
    Ok(toJson(Store.filesOf(dataset).flatMap(Store.files.get).map(f => Json.obj("file_id" -> f.id, "filename" -> f.filename,
      "previews" -> Store.previews.values.filter(_.file.contains(f.id)).map(p =>
        Json.obj("id" -> p.id, "kind" -> p.kind, "filename" -> p.filename, "contentType" -> p.contentType))))))
  })

  /**
   * No field is required. The whole body must be a JSON object and is appended as one entry; any
   * other JSON answers 400.
   */
  def addMetadata(id: UUID) = changing(id) { (_, dataset, json) =>
    json.asOpt[JsObject].map { metadata =>
      dataset.metadata :+= metadata
      Ok(toJson(dataset.metadata))
    }.getOrElse(BadRequest(toJson("Expecting a JSON object")))
  }

  def getTechnicalMetadataJSON(id: UUID) = Action(withDataset(id)(d => Ok(toJson(d.metadata))))

  def addUserMetadata(id: UUID) = changing(id) { (_, dataset, json) =>
    json.asOpt[JsObject].map { metadata =>
      // The merge is shallow: top-level keys of the body replace the same keys already stored.
      dataset.userMetadata ++= metadata
      Ok(dataset.userMetadata)
    }.getOrElse(BadRequest(toJson("Expecting a JSON object")))
  }

  def getUserMetadataJSON(id: UUID) = Action(withDataset(id)(d => Ok(d.userMetadata)))

  def addMetadataJsonLD(id: UUID) = changing(id, "content") { (request, dataset, json) =>
    // Only content is required. @context and agent are stored as given or as null, and extractor
    // is copied from agent.extractor_id so entries can later be filtered by it.
    val entry = Json.obj("@context" -> (json \ "@context").toOption, "agent" -> (json \ "agent").toOption,
      "content" -> (json \ "content").get, "created_at" -> Instant.now().toString,
      "extractor" -> (json \ "agent" \ "extractor_id").asOpt[String], "user" -> Store.user(request).map(_.email))
    dataset.jsonld :+= entry
    Ok(entry)
  }

  /**
   * With no extractor every entry matches, so removeMetadataJsonLD without one removes every
   * JSON-LD entry.
   */
  private def byExtractor(extractor: Option[String])(entry: JsObject) = extractor.forall(e => (entry \ "extractor").asOpt[String].contains(e))

  def getMetadataJsonLD(id: UUID, extractor: Option[String]) = Action(withDataset(id)(d => Ok(toJson(d.jsonld.filter(byExtractor(extractor))))))

  def removeMetadataJsonLD(id: UUID, extractor: Option[String]) = Action(withDataset(id) { dataset =>
    val (removed, kept) = dataset.jsonld.partition(byExtractor(extractor))
    dataset.jsonld = kept
    Index.add(dataset)
    Ok(Json.obj("removed" -> removed.size))
  })

  def getMetadataDefinitions(id: UUID, space: Option[String]) = Action(withDataset(id) { _ =>
    // The space is only checked for existence. The definitions always come from
    // metadata.definitions in the configuration, whatever the space or dataset.
    if (space.exists(s => !Store.spaces.contains(UUID(s)))) NotFound(toJson(s"Space ${space.get} not found"))
    else Ok(toJson(ConfigFactory.load().getConfigList("metadata.definitions").asScala.map(c =>
      Json.obj("label" -> c.getString("label"), "uri" -> c.getString("uri"), "type" -> c.getString("type")))))
  })

  private def searchMetadata(metadata: Dataset => Seq[JsValue]) = JsonAction { (_, json) =>
    val conditions = (json \ "query").asOpt[Seq[JsValue]].getOrElse(Nil)
    val grouping = (json \ "grouping").asOpt[String].getOrElse("AND")
    // Every dataset is matched. The first Left error answers 400 for the whole search; otherwise
    // the result lists datasets whose match is Right(true). grouping defaults to "AND".
    val found = Store.datasets.values.map(d => d -> Index.matches(metadata(d), conditions, grouping))
    found.collectFirst { case (_, Left(error)) => BadRequest(toJson(error)) }.getOrElse(
      Ok(toJson(found.collect { case (d, Right(true)) => Json.obj("id" -> d.id, "name" -> d.name) })))
  }

  def searchDatasetsGeneralMetadata() = searchMetadata(_.metadata)

  /**
   * User metadata is searched as a single object per dataset.
   */
  def searchDatasetsUserMetadata() = searchMetadata(d => Seq(d.userMetadata))

  def getRDFURLsForDataset(id: UUID) = Action(request => withDataset(id) { dataset =>
    // One URL is built per namespace, numbered from 1 so it agrees with getRDFUserMetadata.
    Ok(JsObject(Rdf.namespaces.indices.map(i => (i + 1).toString ->
      JsString(s"http://${request.host}${api.ref.Routes.prefix}api/datasets/rdfUserMetadata/${dataset.id}?mappingNum=${i + 1}"))))
  })

  def getRDFUserMetadata(id: UUID, mappingNum: String) = Action(request => withDataset(id) { dataset =>
    // mappingNum is 1-based: "1" picks namespaces(0). A non-number, 0 or a number past the last
    // namespace answers 400.
    mappingNum.toIntOption.flatMap(n => Rdf.namespaces.lift(n - 1)).map { namespace =>
      val out = new java.io.ByteArrayOutputStream()
      Rdf.model(Seq(dataset), namespace, request.host).write(out, "RDF/XML")
      Ok(out.toByteArray).as("application/rdf+xml")
    }.getOrElse(BadRequest(toJson(s"Unknown mappingNum $mappingNum")))
  })

  private def dump(extension: String, content: Dataset => Array[Byte]): Result = {
    // The directory comes from dump.directory and is created if absent. Each dataset is written to
    // <id>.<extension>, replacing any earlier dump.
    val directory = java.nio.file.Paths.get(ConfigFactory.load().getString("dump.directory")).toAbsolutePath
    java.nio.file.Files.createDirectories(directory)
    Store.datasets.values.foreach(d => java.nio.file.Files.write(directory.resolve(s"${d.id}.$extension"), content(d)))
    Ok(Json.obj("dumped" -> Store.datasets.size, "directory" -> directory.toString))
  }

  /**
   * Each file gives one line of its id, a tab and its filename.
   */
  def dumpDatasetGroupings() = Action(dump("txt", d => Store.filesOf(d).flatMap(Store.files.get).map(f => s"${f.id}\t${f.filename}\n").mkString.getBytes("UTF-8")))

  def dumpDatasetsMetadata() = Action(dump("json", d => Json.toBytes(Json.obj("id" -> d.id) ++ Store.metadata(d))))

  def reindex(id: UUID, recursive: Boolean) = Action(withDataset(id) { dataset =>
    // The count sums what Index.add returns for the dataset and, when recursive, for each of its
    // files.
    Ok(Json.obj("indexed" -> (Index.add(dataset) + (if (recursive) Store.filesOf(dataset).flatMap(Store.files.get).map(Index.add).sum else 0))))
  })

  def getXMLMetadataJSON(id: UUID) = Action(withDataset(id)(d => Ok(toJson(d.xmlMetadata))))

}

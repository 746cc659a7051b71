/*
 * Serves four kinds of search. Free-text search and JSON-condition search both run over the Index
 * entries and answer through Index.result, so each returns lists of matching datasets and files.
 * SPARQL SELECT queries run against an RDF model built from all stored datasets. Sections are
 * ranked by the distance between their vectors.
 */
package api

import models.UUID
import org.apache.jena.query.{QueryExecutionFactory, QueryFactory, ResultSetFormatter}
import play.api.libs.json.{JsValue, Json}
import play.api.libs.json.Json.toJson
import play.api.mvc.Action
import services.{Index, Rdf, Store}
import scala.util.Try

class Search extends ApiController {

  def search(query: String) = Action {
    val words = query.toLowerCase.split("\\s+").filter(_.nonEmpty)
    // The words and the entry text are both lower case, and words match as substrings, so "temp"
    // finds "temperature". A blank query leaves no words, and forall then accepts every entry.
    Ok(Index.result(Index.entries.values.filter(e => words.forall(e.text.contains))))
  }

  def searchJson(query: String, grouping: String) = Action {
    Try(Json.parse(query).as[Seq[JsValue]]).toOption.map { conditions =>
      // Each entry is tested on its own. An unknown operator fails for every entry, so the first
      // Left found gives a 400. With an empty index nothing is tested, and the reply is a 200 with
      // empty lists.
      val found = Index.entries.values.map(e => e -> Index.matches(e.metadata, conditions, grouping))
      found.collectFirst { case (_, Left(error)) => BadRequest(toJson(error)) }
        .getOrElse(Ok(Index.result(found.collect { case (e, Right(true)) => e })))
    }.getOrElse(BadRequest(toJson("query must be a JSON array of conditions")))
  }

  def querySPARQL() = Action { request =>
    // The query is read from the form field "query" first, and from a JSON body's "query" string
    // only when that field is absent.
    request.body.asFormUrlEncoded.flatMap(_.get("query")).flatMap(_.headOption)
      .orElse(request.body.asJson.flatMap(json => (json \ "query").asOpt[String])).map { text =>
        // Text that does not parse and queries that are not SELECT get the same 400.
        Try(QueryFactory.create(text)).toOption.filter(_.isSelectType).map { query =>
          val model = Rdf.model(Store.datasets.values, Rdf.namespaces.head, request.host)
          val out = new java.io.ByteArrayOutputStream()
          ResultSetFormatter.outputAsJSON(out, QueryExecutionFactory.create(query, model).execSelect())
          Ok(out.toByteArray).as("application/sparql-results+json")
        }.getOrElse(BadRequest(toJson("Malformed SPARQL SELECT query")))
      }.getOrElse(missing("query"))
  }

  def searchMultimediaIndex(section_id: UUID) = Action {
    Store.sections.get(section_id).map { section =>
      // Distances are Euclidean and sorted ascending, nearest first. zip stops at the shorter
      // vector, so (0,0) against (3,4,9) gives 5. The section itself is left out.
      Ok(toJson(Store.sections.values.filter(_.id != section_id).map(other =>
        (other, math.sqrt(other.vector.zip(section.vector).map { case (a, b) => (a - b) * (a - b) }.sum))).toSeq.sortBy(_._2)
        .map { case (other, distance) => Json.obj("section_id" -> other.id, "file_id" -> other.file, "distance" -> distance) }))
    }.getOrElse(NotFound(toJson(s"Section $section_id not found")))
  }
}

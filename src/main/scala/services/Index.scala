/*
 * Keeps a lower-cased text and the metadata documents of each dataset and file, keyed by id, for
 * the free-text and condition searches in Search. add replaces an entry, and rebuild clears the
 * index and refills it from the Store. result splits hits into datasets and files, and matches
 * tests conditions against an entry's metadata.
 */
package services

import models.{Dataset, File, UUID}
import play.api.libs.json._
import scala.collection.mutable

/** The search index: one entry per dataset and per file, updated as they are created and changed. */
object Index {
  case class Entry(kind: String, id: UUID, name: String, text: String, metadata: Seq[JsValue])

  val entries = mutable.LinkedHashMap.empty[UUID, Entry]

  /**
   * Flattens JSON into its leaf values as strings: {"a":[1,"x"],"b":null} gives
   * Seq("1","x","null").
   */
  private def values(json: JsValue): Seq[String] = json match {
    case JsObject(fields) => fields.values.toSeq.flatMap(values)
    case JsArray(items) => items.toSeq.flatMap(values)
    case JsString(s) => Seq(s)
    case other => Seq(other.toString)
  }

  def add(dataset: Dataset): Int = {
    // The metadata combines the dataset's metadata, the "content" of each JSON-LD document that
    // has one, and the user metadata last.
    val metadata = dataset.metadata ++ dataset.jsonld.map(_ \ "content").flatMap(_.toOption) :+ dataset.userMetadata
    entries(dataset.id) = Entry("dataset", dataset.id, dataset.name,
      (dataset.name +: dataset.description +: dataset.tags ++: metadata.flatMap(values)).mkString(" ").toLowerCase, metadata)
    // Each add returns 1, so the sums in rebuild count the entries written.
    1
  }

  def add(file: File): Int = {
    entries(file.id) = Entry("file", file.id, file.filename, file.filename.toLowerCase, Nil)
    1
  }

  def rebuild(): Int = {
    // Clearing first drops entries for datasets and files no longer in the Store.
    entries.clear()
    Store.datasets.values.map(add).sum + Store.files.values.map(add).sum
  }

  def result(found: Iterable[Entry]): JsObject = Json.obj(
    "datasets" -> found.filter(_.kind == "dataset").map(e => Json.obj("id" -> e.id, "name" -> e.name)),
    "files" -> found.filter(_.kind == "file").map(e => Json.obj("id" -> e.id, "name" -> e.name)))

  /**
   * Whether the documents meet the conditions [{key, operator, value}], all of them ("AND") or any ("OR");
   * the key is a dotted path into a document. Left: an unknown operator.
   */
  def matches(documents: Seq[JsValue], conditions: Seq[JsValue], grouping: String): Either[String, Boolean] = {
    val results = conditions.map { c =>
      // Each dotted step maps over all values found so far, so the key "a.b" on {"a":{"b":3}}
      // yields Seq(3). A document missing a step is dropped.
      val found = documents.flatMap(d => (c \ "key").as[String].split('.').foldLeft(Seq(d))((js, k) => js.flatMap(j => (j \ k).toOption)))
      // Only the first leaf of "value" counts; without one, the expected value is "".
      val expected = (c \ "value").toOption.map(values).flatMap(_.headOption).getOrElse("")
      def number(s: String) = s.toDoubleOption
      val test: Option[String => Boolean] = (c \ "operator").asOpt[String] collect {
        case "==" => _ == expected
        case "!=" => _ != expected
        // Both sides must parse as numbers, or the comparison is false; "10" > "9" is true because
        // it is compared numerically.
        case "<" => v => number(v).zip(number(expected)).exists { case (a, b) => a < b }
        case ">" => v => number(v).zip(number(expected)).exists { case (a, b) => a > b }
        case "contains" => _.toLowerCase.contains(expected.toLowerCase)
      }
      // A condition holds when any leaf found passes the test.
      test.map(t => found.flatMap(values).exists(t)).toRight(s"Unknown operator ${(c \ "operator").asOpt[String].getOrElse("")}")
    }
    // Any grouping other than "OR" means AND. An empty condition list gives true under AND and
    // false under OR.
    results.collectFirst { case Left(error) => error }.toLeft(if (grouping == "OR") results.exists(_ == Right(true)) else results.forall(_ == Right(true)))
  }
}

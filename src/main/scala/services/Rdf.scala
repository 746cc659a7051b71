/*
 * Builds a Jena RDF model from datasets' user metadata, with one triple per metadata field, and
 * lists the namespaces configured under rdf.mappings.
 */
package services

import com.typesafe.config.ConfigFactory
import models.Dataset
import org.apache.jena.rdf.model.{Model, ModelFactory}
import play.api.libs.json.{JsString, Json}
import scala.jdk.CollectionConverters._

/** The datasets' user metadata as RDF: subject the dataset's URL, predicate a mapping's namespace + key. */
object Rdf {
  def namespaces: Seq[String] = ConfigFactory.load().getConfigList("rdf.mappings").asScala.map(_.getString("namespace")).toSeq

  def model(datasets: Iterable[Dataset], namespace: String, host: String): Model = {
    val model = ModelFactory.createDefaultModel()
    // Each field of each dataset becomes a triple. A string value goes in bare and any other JSON
    // goes in as its text, so the number 3 becomes "3".
    for (dataset <- datasets; (key, value) <- dataset.userMetadata.fields) {
      model.createResource(s"http://$host${api.ref.Routes.prefix}api/datasets/${dataset.id}")
        .addProperty(model.createProperty(namespace + key), value match {
          case JsString(s) => s
          case other => Json.stringify(other)
        })
    }
    model
  }
}

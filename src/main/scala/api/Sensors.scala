/*
 * Keeps sensor descriptions as free-form JSON objects in Store.sensorDocs, keyed by a generated
 * id, with routes to add, list, fetch, filter and delete them. withDoc is the lookup shared by get
 * and delete, and it answers 404 for an unknown id.
 */
package api

import play.api.libs.json.{JsObject, JsString, Json}
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Result}
import services.Store

object Sensors extends ApiController {
  private def withDoc(id: String)(block: JsObject => Result): Result =
    Store.sensorDocs.get(id).map(block).getOrElse(NotFound(toJson(s"Sensor $id not found")))

  def add() = JsonAction { (_, json) =>
    json.asOpt[JsObject].map { doc =>
      val id = Store.nextId()
      // The stored object gets an "id" field set to its key, replacing any "id" the client sent.
      Store.sensorDocs(id) = doc + ("id" -> JsString(id))
      Ok(Json.obj("id" -> id))
    }.getOrElse(BadRequest(toJson("Expecting a JSON object")))
  }

  def list() = Action(Ok(toJson(Store.sensorDocs.values)))

  def get(id: String) = Action(withDoc(id)(Ok(_)))

  def search() = Action { request =>
    // Every query parameter must name a top-level field equal to one of its values, compared
    // either as a JSON string or as JSON text, so ?count=3 matches the number 3. With no
    // parameters, every document matches.
    Ok(toJson(Store.sensorDocs.values.filter(doc => request.queryString.forall { case (key, values) =>
      (doc \ key).toOption.exists(v => values.exists(q => v == JsString(q) || v.toString == q))
    })))
  }

  def delete(id: String) = Action(withDoc(id) { doc =>
    Store.sensorDocs.remove(id)
    Ok(doc)
  })
}

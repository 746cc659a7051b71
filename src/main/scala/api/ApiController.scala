package api

import models.{Dataset, UUID, User}
import play.api.libs.json.JsValue
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Controller, Request, Result}
import services.Store

/** What the API controllers share: reading the JSON body, finding the user and finding a dataset. */
trait ApiController extends Controller {
  def notYet: Action = Action(NotImplemented(toJson("Not implemented yet")))

  def JsonAction(block: (Request, JsValue) => Result): Action = Action { request =>
    request.body.asJson.map(block(request, _)).getOrElse(BadRequest(toJson("Expecting a JSON body")))
  }

  def missing(field: String): Result = BadRequest(toJson(s"$field is required"))

  def withUser(request: Request)(block: User => Result): Result =
    Store.user(request).map(block).getOrElse(Unauthorized(toJson("Not signed in")))

  def withDataset(id: UUID)(block: Dataset => Result): Result =
    Store.datasets.get(id).map(block).getOrElse(NotFound(toJson(s"Dataset $id not found")))
}

package api

import play.api.mvc.Action

class Admin extends ApiController {
  def submitAppearance() = notYet
  def sensorsConfig() = notYet
  def reindex() = Action(Ok(play.api.libs.json.Json.obj("indexed" -> services.Index.rebuild())))
  def mail() = notYet
  def updateConfiguration() = notYet
  def users() = notYet
}

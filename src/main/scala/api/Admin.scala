package api

class Admin extends ApiController {
  def submitAppearance() = notYet
  def sensorsConfig() = notYet
  def reindex() = notYet
  def mail() = notYet
  def updateConfiguration() = notYet
  def users() = notYet
}

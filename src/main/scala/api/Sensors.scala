package api

object Sensors extends ApiController {
  def add() = notYet
  def list() = notYet
  def get(id: String) = notYet
  def search() = notYet
  def delete(id: String) = notYet
}

package api

class Selected extends ApiController {
  def add() = notYet
  def remove() = notYet
  def get() = notYet
  def clearAll() = notYet
  def tagAll(tags: List[String]) = notYet
  def downloadAll() = notYet
  def deleteAll() = notYet
}

package api

import models.UUID

class Search extends ApiController {
  def search(query: String) = notYet
  def searchJson(query: String, grouping: String) = notYet
  def querySPARQL() = notYet
  def searchMultimediaIndex(section_id: UUID) = notYet
}

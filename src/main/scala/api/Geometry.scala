package api

class Geometry extends ApiController {
  def uploadGeometry() = notYet
}

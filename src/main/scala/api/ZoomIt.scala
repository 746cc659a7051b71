package api

class ZoomIt extends ApiController {
  def uploadTile() = notYet
}

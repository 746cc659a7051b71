package api

class ThreeDTexture extends ApiController {
  def uploadTexture() = notYet
}

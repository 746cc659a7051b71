/*
 * Accepts uploads of texture previews through the shared uploadPreview route.
 */
package api

class ThreeDTexture extends ApiController {
  def uploadTexture() = uploadPreview("texture")
}

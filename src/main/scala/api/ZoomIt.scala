/*
 * Accepts uploads of tile previews through the shared uploadPreview route.
 */
package api

class ZoomIt extends ApiController {
  def uploadTile() = uploadPreview("tile")
}

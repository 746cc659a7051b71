/*
 * Stores an uploaded file part as a preview of kind "geometry".
 */
package api

class Geometry extends ApiController {
  def uploadGeometry() = uploadPreview("geometry")
}

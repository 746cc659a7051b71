/*
 * Wraps an identifier string without checking its form; generate draws a random one, and JSON
 * shows the bare string.
 */
package models

case class UUID(stringify: String) {
  override def toString: String = stringify
}

object UUID {
  def generate(): UUID = UUID(java.util.UUID.randomUUID().toString)

  implicit val writes: play.api.libs.json.Writes[UUID] = play.api.libs.json.Writes(id => play.api.libs.json.JsString(id.stringify))
}

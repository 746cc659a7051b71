/*
 * Holds a space's members, join requests, followers and verification flag, plus Section, a file
 * part with its feature vector. Space's JSON writer finds the space's datasets and collections by
 * scanning the Store for those that list its id.
 */
package models

import java.time.Instant
import play.api.libs.json.{Json, Writes}
import scala.collection.mutable

class Space(val id: UUID, var name: String, var description: String, val creator: Option[String], val created: Instant = Instant.now()) extends Listed {
  /**
   * Maps e-mail to role. LinkedHashMap keeps members in the order they were added, which is also
   * their order in the JSON.
   */
  val userRoles = mutable.LinkedHashMap.empty[String, String]
  /** Pending requests to join: e-mail to the role asked for. */
  val requests = mutable.LinkedHashMap.empty[String, String]
  var followers = List.empty[String]
  var verified = false
}

object Space {
  implicit val writes: Writes[Space] = Writes(s => Json.obj("id" -> s.id, "name" -> s.name, "description" -> s.description,
    "created" -> s.created.toString, "creator" -> s.creator, "userRoles" -> s.userRoles,
    "datasets" -> services.Store.datasets.values.filter(_.spaces.contains(s.id)).map(_.id),
    "collections" -> services.Store.collections.values.filter(_.spaces.contains(s.id)).map(_.id),
    "followers" -> s.followers, "requests" -> s.requests, "verified" -> s.verified))
}

case class Section(id: UUID, file: UUID, vector: Seq[Double])

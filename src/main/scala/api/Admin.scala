/*
 * Admin endpoints that write application settings into Store.configuration, rebuild the search
 * index, mail the administrators and switch user flags. Bodies go through JsonAction, so a missing
 * or non-JSON body answers 400 before any handler here runs.
 */
package api

import play.api.libs.json.Json
import play.api.libs.json.Json.toJson
import play.api.mvc.Action
import services.{Mail, Store}

class Admin extends ApiController {

  /** Stores those of the fields that are given, as strings in the application configuration; none is 400. */
  private def configure(fields: String*) = JsonAction { (_, json) =>
    // Only fields present as strings are kept. For example {"theme":"dark","displayName":3} gives
    // Seq("theme" -> "dark"): the number is skipped, not rejected.
    val values = fields.flatMap(f => (json \ f).asOpt[String].map(f -> _))
    if (values.isEmpty) BadRequest(toJson(s"Expecting any of ${fields.mkString(", ")}"))
    else {
      Store.configuration ++= values
      Ok(toJson(values.toMap))
    }
  }

  def submitAppearance() = configure("displayName", "welcomeMessage", "theme")

  def sensorsConfig() = configure(Geostreams.configKeys: _*)

  def reindex() = Action(Ok(Json.obj("indexed" -> services.Index.rebuild())))

  def mail() = JsonAction { (request, json) =>
    withUser(request) { user =>
      ((json \ "subject").asOpt[String], (json \ "body").asOpt[String]) match {
        case (Some(subject), Some(body)) => Ok(Json.obj("sent" -> Mail.toAdmins(subject, body, Some(user.email))))
        case (None, _) => missing("subject")
        case _ => missing("body")
      }
    }
  }

  def updateConfiguration() = JsonAction { (_, json) =>
    json.asOpt[Map[String, String]].map { values =>
      Store.configuration ++= values
      Ok(toJson(Store.configuration))
    }.getOrElse(BadRequest(toJson("Expecting an object of string values")))
  }

  def users() = JsonAction { (_, json) =>
    // Each of the four keys defaults to an empty list, so an absent key changes nothing.
    val lists = Seq("active", "inactive", "admin", "unadmin").map(k => k -> (json \ k).asOpt[Seq[String]].getOrElse(Nil)).toMap
    // Every listed email is checked before any flag is set, so one unknown email leaves all users
    // unchanged.
    lists.values.flatten.find(!Store.users.contains(_)).map(email => NotFound(toJson(s"No user $email"))).getOrElse {
      lists("active").foreach(Store.users(_).active = true)
      lists("inactive").foreach(Store.users(_).active = false)
      lists("admin").foreach(Store.users(_).admin = true)
      lists("unadmin").foreach(Store.users(_).admin = false)
      val admins = Mail.admins
      // The reply's "admin" value is read from Mail.admins, not from the flag set above.
      Ok(toJson(lists.values.flatten.toSeq.distinct.map(Store.users).map(u =>
        Json.obj("email" -> u.email, "active" -> u.active, "admin" -> admins.contains(u.email)))))
    }
  }
}

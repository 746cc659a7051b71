/*
 * Mails administrators an exception summary and stack trace; whichever of the two fields is absent
 * first answers 400.
 */
package api

import play.api.libs.json.Json

class Events extends ApiController {
  def sendExceptionEmail() = JsonAction { (_, json) =>
    ((json \ "summary").asOpt[String], (json \ "stacktrace").asOpt[String]) match {
      case (Some(summary), Some(stacktrace)) => Ok(Json.obj("sent" -> services.Mail.toAdmins("Exception: " + summary, stacktrace)))
      case (None, _) => missing("summary")
      case _ => missing("stacktrace")
    }
  }
}

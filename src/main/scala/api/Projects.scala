/*
 * Adds a project name to the signed-in user's list only once, skipping duplicates, and returns the
 * whole list as JSON.
 */
package api

import play.api.libs.json.Json.toJson
import play.api.mvc.Action

class Projects extends ApiController {
  def addproject(project: String) = Action(request => withUser(request) { user =>
    user.projects = (user.projects :+ project).distinct
    Ok(toJson(user.projects))
  })
}

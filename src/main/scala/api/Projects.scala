package api

class Projects extends ApiController {
  def addproject(project: String) = notYet
}

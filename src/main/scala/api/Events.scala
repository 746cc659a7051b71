package api

class Events extends ApiController {
  def sendExceptionEmail() = notYet
}

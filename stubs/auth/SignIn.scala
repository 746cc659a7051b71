// Stand-in for the sign-in service: the user is the e-mail given as the HTTP basic-auth user name;
// no password is checked.
package auth

import java.util.Base64
import play.api.mvc.Request
import scala.util.Try

object SignIn {
  def email(request: Request): Option[String] = request.headers.get("Authorization")
    .filter(_.startsWith("Basic "))
    .flatMap(h => Try(new String(Base64.getDecoder.decode(h.drop(6).trim), "UTF-8")).toOption)
    .map(_.takeWhile(_ != ':')).filter(_.nonEmpty)
}

/*
 * Finds the addresses of the site's administrators and sends them plain-text mail over SMTP.
 * admins joins the configured initialAdmins list with every stored user whose admin flag is set,
 * and toAdmins sends one message to that whole list, with host, port and sender read from settings
 * that are reloaded on each call.
 */
package services

import com.typesafe.config.ConfigFactory
import jakarta.mail.{Message, Session, Transport}
import jakarta.mail.internet.{InternetAddress, MimeMessage}
import scala.jdk.CollectionConverters._

/** E-mail over SMTP to the site's administrators, at smtp.host and smtp.port from the settings. */
object Mail {
  private def config = {
    // Caches are dropped first so that system properties set since the last load, such as
    // smtp.port, are seen.
    ConfigFactory.invalidateCaches()
    ConfigFactory.load()
  }

  def admins: Seq[String] =
    (config.getStringList("initialAdmins").asScala ++ Store.users.values.filter(_.admin).map(_.email)).distinct.toSeq

  /** Sends one message to every admin; returns how many they are. */
  def toAdmins(subject: String, text: String, replyTo: Option[String] = None): Int = {
    val to = admins
    if (to.nonEmpty) {
      val settings = config
      val properties = new java.util.Properties()
      properties.put("mail.smtp.host", settings.getString("smtp.host"))
      properties.put("mail.smtp.port", settings.getString("smtp.port"))
      val message = new MimeMessage(Session.getInstance(properties))
      message.setFrom(new InternetAddress(settings.getString("smtp.from")))
      message.setRecipients(Message.RecipientType.TO, to.mkString(","))
      replyTo.foreach(r => message.setReplyTo(Array(new InternetAddress(r))))
      message.setSubject(subject)
      message.setText(text)
      Transport.send(message)
    }
    to.size
  }
}

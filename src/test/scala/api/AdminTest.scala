/*
 * Exercises per-user dataset selection, the appearance and configuration settings, per-user
 * project lists, and the admin user and mail endpoints through TestSupport's call helper. The mail
 * test runs a local GreenMail SMTP server and points the smtp.port setting at it before any mail
 * is sent.
 */
package api

import api.TestSupport._
import com.icegreen.greenmail.util.{GreenMail, ServerSetup}
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.JsValue

class AdminTest {
  /**
   * Returns the ids of the datasets the given user has selected, in the order returned.
   */
  private def selected(user: String) = json(call("GET", "/api/selected", user = user)).as[Seq[JsValue]].map(d => (d \ "id").as[String])

  @Test def selection(): Unit = {
    val (a, b) = (dataset("sel a"), dataset("sel b"))
    Seq(a, b).foreach(d => call("POST", "/api/selected", s"""{"dataset":"$d"}""", "s1@example.org"))
    call("POST", "/api/selected", s"""{"dataset":"$b"}""", "s2@example.org")
    // Each user keeps a separate selection, so removing a from the second user's selection, where
    // it never was, leaves b there. Tagging applies to the first user's selection, which holds a.
    call("POST", "/api/selected/remove", s"""{"dataset":"$a"}""", "s2@example.org")
    call("POST", "/api/selected/tag?tags=x&tags=y", user = "s1@example.org")
    assertEquals((Seq(a, b), Seq(b)), (selected("s1@example.org"), selected("s2@example.org")))
    assertEquals(Seq("x", "y"), (json(call("GET", s"/api/datasets/$a")) \ "tags").as[Seq[String]])
    call("POST", "/api/selected/clear", user = "s2@example.org")
    assertEquals(Nil, selected("s2@example.org"))
    // A call with no signed-in user gets 401.
    assertEquals(401, call("GET", "/api/selected").status)
  }

  @Test def selectedDownloadAndDelete(): Unit = {
    val d = dataset("chosen")
    multipart("POST", s"/api/datasets/$d/files", ("File", "c.txt", "chosen file"))
    call("POST", "/api/selected", s"""{"dataset":"$d"}""", "dl@example.org")
    // The selection downloads as a zip whose entries are named by dataset name and then file name.
    val zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(call("GET", "/api/selected/files", user = "dl@example.org").body))
    assertEquals("chosen/c.txt", zip.getNextEntry.getName)
    assertEquals("""{"deleted":1}""", call("DELETE", "/api/selected/files", user = "dl@example.org").bodyText)
    assertEquals((404, Nil), (call("GET", s"/api/datasets/$d").status, selected("dl@example.org")))
  }

  @Test def appearanceAndConfiguration(): Unit = {
    // Only the theme key is kept and echoed back. A body without it is refused with 400.
    assertEquals("""{"theme":"dark"}""", call("POST", "/api/changeAppearance", """{"theme":"dark","other":"x"}""").bodyText)
    assertEquals(400, call("POST", "/api/changeAppearance", """{"other":"x"}""").status)
    val all = json(call("POST", "/api/admin/configuration", """{"maxUpload":"10"}"""))
    assertEquals(("dark", "10"), ((all \ "theme").as[String], (all \ "maxUpload").as[String]))
  }

  @Test def projects(): Unit = {
    call("POST", "/api/projects/addproject?project=p1", user = "pr@example.org")
    // Each add returns the user's whole project list so far. An anonymous call gets 401.
    assertEquals("""["p1","p2"]""", call("POST", "/api/projects/addproject?project=p2", user = "pr@example.org").bodyText)
    assertEquals(401, call("POST", "/api/projects/addproject?project=p1").status)
  }

  @Test def usersStatusAndMail(): Unit = {
    val smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"))
    smtp.start()
    // Port 0 lets GreenMail take a free port. That port is published as a system property, which
    // Mail sees because it reloads its settings on each send.
    System.setProperty("smtp.port", smtp.getSmtp.getPort.toString)
    try {
      // A request registers a user on first sight, so both users exist before the admin call
      // changes them.
      call("GET", "/api/selected", user = "boss@example.org")
      call("GET", "/api/selected", user = "gone@example.org")
      assertEquals(404, call("POST", "/api/admin/users", """{"admin":["stranger@example.org"]}""").status)
      val changed = call("POST", "/api/admin/users", """{"admin":["boss@example.org"],"inactive":["gone@example.org"]}""")
      assertTrue(changed.bodyText.contains("""{"email":"boss@example.org","active":true,"admin":true}"""))
      assertEquals(401, call("GET", "/api/selected", user = "gone@example.org").status)
      // There are two recipients, the promoted user and admin@localhost, and the sender becomes
      // the reply-to.
      assertEquals("""{"sent":2}""", call("POST", "/api/admin/mail", """{"subject":"Hi","body":"Hello admins"}""", "me@example.org").bodyText)
      call("POST", "/sendEmail", """{"summary":"boom","stacktrace":"at line 1"}""")
      val received = smtp.getReceivedMessages.toSeq.groupBy(_.getSubject) // one copy per recipient
      val (mail, exception) = (received("Hi").head, received("Exception: boom").head)
      assertEquals(("Hi", "me@example.org"), (mail.getSubject, mail.getReplyTo.head.toString))
      assertEquals(Seq("admin@localhost", "boss@example.org"), mail.getAllRecipients.map(_.toString).toSeq)
      assertEquals((2, 2), (received("Hi").size, received("Exception: boom").size))
      assertTrue(exception.getContent.toString.contains("at line 1"))
    } finally smtp.stop()
  }
}

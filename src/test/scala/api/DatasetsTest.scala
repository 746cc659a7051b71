package api

import api.TestSupport._
import org.junit.Assert._
import org.junit.Test

class DatasetsTest {
  @Test def createReadListDelete(): Unit = {
    val id = dataset("Crud One", "crud@example.org")
    val got = json(call("GET", s"/api/datasets/$id"))
    assertEquals("Crud One", (got \ "name").as[String])
    assertEquals("crud@example.org", (got \ "author").as[String])
    val listed = json(call("GET", "/api/datasets?title=crud%20ONE&limit=10")).as[Seq[play.api.libs.json.JsObject]]
    assertEquals(Seq(id), listed.map(d => (d \ "id").as[String]))
    assertEquals(200, call("DELETE", s"/api/datasets/$id").status)
    assertEquals(404, call("GET", s"/api/datasets/$id").status)
    assertEquals(400, call("POST", "/api/datasets/createempty", """{"description":"no name"}""").status)
  }
}

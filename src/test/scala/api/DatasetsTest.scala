/*
 * Exercises the dataset endpoints for creation, lookup, listing, deletion, editing, license and
 * access, tags, creators, comments and followers. Each test works on a fresh dataset made by
 * TestSupport.dataset.
 */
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
    // The title filter matches regardless of case, with %20 decoded to a space.
    val listed = json(call("GET", "/api/datasets?title=crud%20ONE&limit=10")).as[Seq[play.api.libs.json.JsObject]]
    assertEquals(Seq(id), listed.map(d => (d \ "id").as[String]))
    assertEquals(200, call("DELETE", s"/api/datasets/$id").status)
    assertEquals(404, call("GET", s"/api/datasets/$id").status)
    // Creating a dataset without a name is refused with 400.
    assertEquals(400, call("POST", "/api/datasets/createempty", """{"description":"no name"}""").status)
  }

  private def show(id: String) = json(call("GET", s"/api/datasets/$id"))

  @Test def information(): Unit = {
    val id = dataset("info")
    call("POST", s"/api/datasets/$id/editing", """{"name":"renamed","description":"about"}""")
    call("POST", s"/api/datasets/$id/license", """{"licenseType":"cc","rightsHolder":"me","licenseText":"t","licenseUrl":"u","allowDownload":true}""")
    assertEquals(200, call("PUT", s"/api/datasets/$id/access?aceess=PUBLIC").status)
    // Access takes PUBLIC and refuses OPEN with 400.
    assertEquals(400, call("PUT", s"/api/datasets/$id/access?aceess=OPEN").status)
    val got = show(id)
    assertEquals(Seq("renamed", "about", "cc", "PUBLIC"),
      Seq(got \ "name", got \ "description", got \ "license" \ "licenseType", got \ "access").map(_.as[String]))
    // An unknown id answers 404, and a name that is not a string answers 400.
    assertEquals(404, call("PUT", "/api/datasets/nope/title", """{"name":"x"}""").status)
    assertEquals(400, call("PUT", s"/api/datasets/$id/title", """{"name":7}""").status)
  }

  @Test def tags(): Unit = {
    val id = dataset("tags")
    call("POST", s"/api/datasets/$id/tags", """{"tags":["a","b","c"]}""")
    // Tags merge without duplicates in first-seen order. a,b,c plus a,d gives a,b,c,d, and
    // removing b leaves a,c,d.
    call("POST", s"/api/datasets/$id/tags", """{"tags":["a","d"]}""")
    call("POST", s"/api/datasets/$id/removeTag", """{"tag":"b"}""")
    assertEquals(Seq("a", "c", "d"), (json(call("GET", s"/api/datasets/$id/tags")) \ "tags").as[Seq[String]])
    call("POST", s"/api/datasets/$id/tags/remove", """{"tags":["a","c"]}""")
    assertEquals(Seq("d"), (show(id) \ "tags").as[Seq[String]])
    // Removing all tags returns the now empty list.
    assertEquals("[]", call("POST", s"/api/datasets/$id/tags/remove_all").bodyText)
  }

  @Test def creators(): Unit = {
    val id = dataset("creators")
    Seq("x", "y", "z", "x").foreach(c => call("POST", s"/api/datasets/$id/creator", s"""{"creator":"$c"}"""))
    // Each creator is held once. Moving x to zero-based position 2 of three gives y,z,x, and
    // position 3 is out of range.
    assertEquals("""["y","z","x"]""", call("PUT", s"/api/datasets/$id/creator/reorder?creator=x&newPos=2").bodyText)
    assertEquals(400, call("PUT", s"/api/datasets/$id/creator/reorder?creator=x&newPos=3").status)
    call("DELETE", s"/api/datasets/$id/creator/remove?creator=y")
    // Removing y leaves z and then x.
    assertEquals(Seq("z", "x"), (show(id) \ "creators").as[Seq[String]])
  }

  @Test def commentsAndFollowers(): Unit = {
    val id = dataset("social")
    // The returned comment id is the first comment shown on the dataset.
    val comment = (json(call("POST", s"/api/datasets/$id/comment", """{"text":"nice"}""", "c@example.org")) \ "id").as[String]
    assertEquals(comment, (show(id) \ "comments" \ 0 \ "id").as[String])
    // Following needs a signed-in user.
    assertEquals(401, call("POST", s"/api/datasets/$id/follow").status)
    call("POST", s"/api/datasets/$id/follow", user = "f@example.org")
    assertEquals(Seq("f@example.org"), (show(id) \ "followers").as[Seq[String]])
    call("POST", s"/api/datasets/$id/unfollow", user = "f@example.org")
    assertEquals(Nil, (show(id) \ "followers").as[Seq[String]])
  }
}

/*
 * Tests the space endpoints end to end through TestSupport.call against the one shared Store, so
 * each test makes its own spaces and datasets and checks only those. Spaces, datasets and
 * memberships are made over HTTP, while collections and pending requests are written straight into
 * Store. Lists come back as JSON arrays whose id fields are compared in order.
 */
package api

import api.TestSupport._
import models.{Collection, UUID}
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.JsValue
import services.Store

class SpacesTest {
  /**
   * Creates a space as user, the owner by default, and returns its id from the JSON reply.
   */
  private def space(name: String, user: String = "owner@example.org") = id(call("POST", "/api/spaces", s"""{"name":"$name"}""", user))
  private def ids(result: play.api.mvc.Result) = json(result).as[Seq[JsValue]].map(d => (d \ "id").as[String])
  /**
   * Writes a collection holding the given dataset ids straight into Store and returns its id as a
   * string.
   */
  private def collection(datasets: String*) = {
    val c = Collection(UUID.generate(), "c", datasets.map(UUID(_)).toList)
    Store.collections(c.id) = c
    c.id.stringify
  }

  @Test def createUpdateVerifyRemove(): Unit = {
    val s = space("Lab Space")
    call("POST", s"/api/spaces/$s/update", """{"description":"ours"}""")
    call("PUT", s"/api/spaces/$s/verify")
    val got = json(call("GET", s"/api/spaces/$s"))
    // The creator is listed under userRoles with the role Admin.
    assertEquals(("ours", true, "Admin"), ((got \ "description").as[String], (got \ "verified").as[Boolean], (got \ "userRoles" \ "owner@example.org").as[String]))
    // The query title is lower case and %20-encoded, yet it matches the name Lab Space.
    assertEquals(Seq(s), ids(call("GET", "/api/spaces?title=lab%20space&limit=5")))
    assertTrue(ids(call("GET", "/api/spaces/canEdit?limit=50", user = "owner@example.org")).contains(s))
    val d = dataset("in space")
    call("POST", s"/api/spaces/$s/addDatasetToSpace/$d")
    call("DELETE", s"/api/spaces/$s")
    assertEquals(404, call("GET", s"/api/spaces/$s").status)
    // Deleting the space also drops it from the spaces of the dataset it held.
    assertEquals(Nil, (json(call("GET", s"/api/datasets/$d")) \ "spaces").as[Seq[String]])
  }

  @Test def content(): Unit = {
    val s = space("content")
    val Seq(d1, d2, d3) = Seq("d1", "d2", "d3").map(dataset(_))
    Seq(d1, d2, d3).foreach(d => call("POST", s"/api/spaces/$s/addDatasetToSpace/$d"))
    // Three datasets were added and limit=2 returns d3, d2: newest first, cut at the limit.
    assertEquals(Seq(d3, d2), ids(call("GET", s"/api/spaces/$s/datasets?limit=2")))
    call("POST", s"/api/spaces/$s/removeDataset/$d3")
    val (c1, c2) = (collection(d1), collection(d2))
    Seq(c1, c2).foreach(c => call("POST", s"/api/spaces/$s/addCollectionToSpace/$c"))
    assertEquals(2, ids(call("GET", s"/api/spaces/$s/collections?limit=5")).size)
    call("POST", s"/api/spaces/$s/removeCollection/$c1?removeDatasets=true")
    call("POST", s"/api/spaces/$s/removeCollection/$c2?removeDatasets=false")
    // removeDatasets=true took d1 out with c1, false left d2 in, and d3 was removed directly, so
    // only d2 remains.
    assertEquals(Seq(d2), ids(call("GET", s"/api/spaces/$s/datasets?limit=5")))
    assertEquals(Nil, ids(call("GET", s"/api/spaces/$s/collections?limit=5")))
    val copied = (json(call("POST", s"/api/datasets/$d2/copyDatasetToSpace/$s")) \ "newDatasetId").as[String]
    // The copy gets a new id and, being added last, comes ahead of d2.
    assertEquals(Seq(copied, d2), ids(call("GET", s"/api/spaces/$s/datasets?limit=5")))
  }

  @Test def membersAndWhoMayEdit(): Unit = {
    val s = space("members")
    val d = dataset("shared")
    call("POST", s"/api/spaces/$s/addDatasetToSpace/$d")
    // Each user makes one signed-in call first; updateUsers below answers 404 for an e-mail that
    // made none.
    Seq("ed@example.org", "vi@example.org").foreach(u => call("GET", "/api/spaces/canEdit?limit=1", user = u))
    // An unknown role name gives 400.
    assertEquals(400, call("POST", s"/api/spaces/$s/updateUsers", """{"users":{"ed@example.org":"Boss"}}""").status)
    assertEquals(404, call("POST", s"/api/spaces/$s/updateUsers", """{"users":{"nobody@example.org":"Viewer"}}""").status)
    call("POST", s"/api/spaces/$s/updateUsers", """{"users":{"ed@example.org":"Editor","vi@example.org":"Viewer"}}""")
    assertTrue(ids(call("GET", "/api/datasets/canEdit?limit=50", user = "ed@example.org")).contains(d))
    // Editor grants edit access to the space's datasets, Viewer does not.
    assertFalse(ids(call("GET", "/api/datasets/canEdit?limit=50", user = "vi@example.org")).contains(d))
    assertTrue(call("GET", s"/api/datasets/$d/users").bodyText.contains("""{"email":"vi@example.org","role":"Viewer"}"""))
    call("POST", s"/api/spaces/$s/removeUser?removeUser=ed@example.org")
    assertEquals(Nil, ids(call("GET", s"/api/datasets/moveFileToDataset?file_id=x&limit=5", user = "ed@example.org")))
    // Accepting a request that is not pending gives 404.
    assertEquals(404, call("POST", s"/api/spaces/$s/acceptRequest?user=jo@example.org&role=Viewer").status)
    Store.spaces(UUID(s)).requests ++= Seq("jo@example.org" -> "Viewer", "al@example.org" -> "Viewer")
    // The accepted role, Editor, wins over the Viewer that was requested.
    call("POST", s"/api/spaces/$s/acceptRequest?user=jo@example.org&role=Editor")
    call("POST", s"/api/spaces/$s/rejectRequest?user=al@example.org")
    val got = json(call("GET", s"/api/spaces/$s"))
    // Accepting and rejecting both clear their entry, leaving requests as an empty object.
    assertEquals(("Editor", "{}"), ((got \ "userRoles" \ "jo@example.org").as[String], (got \ "requests").get.toString))
  }

  @Test def followAndCollections(): Unit = {
    val s = space("followed")
    call("POST", s"/api/spaces/$s/follow", user = "fan@example.org")
    assertEquals(Seq("fan@example.org"), (json(call("GET", s"/api/spaces/$s")) \ "followers").as[Seq[String]])
    call("POST", s"/api/spaces/$s/unfollow", user = "fan@example.org")
    // Following without a signed-in user gives 401.
    assertEquals(401, call("POST", s"/api/spaces/$s/follow").status)
    val (inside, outside) = (dataset("inside"), dataset("outside"))
    val c = collection(inside)
    assertEquals(Seq(inside), ids(call("GET", s"/api/collections/$c/datasets")))
    val out = ids(call("GET", s"/api/datasets/listOutsideCollection/$c"))
    assertTrue(out.contains(outside) && !out.contains(inside))
  }
}

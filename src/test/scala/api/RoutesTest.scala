/*
 * Checks routing through TestSupport.call: a literal segment wins over a variable one, a missing
 * or non-numeric limit gives 400 naming it, and an unmatched path gives 404.
 */
package api

import api.TestSupport._
import org.junit.Assert._
import org.junit.Test

class RoutesTest {
  @Test def literalSegmentBeatsVariable(): Unit = {
    val result = call("GET", "/api/datasets/canEdit?limit=5")
    assertNotEquals(404, result.status) // get would answer 404 for the id "canEdit"
  }

  @Test def missingAndMalformedArguments(): Unit = {
    assertEquals(400, call("GET", "/api/datasets").status)
    assertTrue(call("GET", "/api/datasets").bodyText.contains("limit"))
    assertTrue(call("GET", "/api/datasets?limit=x").bodyText.contains("limit"))
  }

  @Test def unknownPathIs404(): Unit = assertEquals(404, call("GET", "/api/nothing/here").status)
}

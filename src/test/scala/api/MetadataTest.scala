/*
 * Exercises dataset metadata: technical and user metadata, JSON-LD per extractor, searches over
 * user and technical metadata, RDF export with SPARQL, metadata dumps, the search index and
 * nearest-first multimedia search. Some tests read services.Store directly to compare counts or to
 * seed sections.
 */
package api

import api.TestSupport._
import models.{Section, UUID}
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.JsValue
import services.Store

class MetadataTest {
  @Test def technicalUserAndXml(): Unit = {
    val id = dataset("md")
    // Technical metadata posts are kept as a list. User metadata posts merge by key, so y ends as
    // 3.
    call("POST", s"/api/datasets/$id/metadata", """{"a":1}""")
    call("POST", s"/api/datasets/$id/metadata", """{"b":2}""")
    call("POST", s"/api/datasets/$id/usermetadata", """{"x":"1","y":"2"}""")
    call("POST", s"/api/datasets/$id/usermetadata", """{"y":"3"}""")
    assertEquals("""[{"a":1},{"b":2}]""", call("GET", s"/api/datasets/$id/technicalmetadatajson").bodyText)
    assertEquals("""{"x":"1","y":"3"}""", call("GET", s"/api/datasets/$id/usermetadatajson").bodyText)
    assertEquals(3, json(call("GET", s"/api/datasets/$id/metadata")).as[Seq[JsValue]].size)
    // An unknown space answers 404.
    assertEquals(404, call("GET", s"/api/datasets/$id/metadata?space=nope").status)
  }

  @Test def jsonLdByExtractor(): Unit = {
    val id = dataset("jsonld")
    call("POST", s"/api/datasets/$id/metadata.jsonld", """{"agent":{"extractor_id":"ex1"},"content":{"k":1}}""")
    call("POST", s"/api/datasets/$id/metadata.jsonld", """{"agent":{"extractor_id":"ex2"},"content":{"k":2}}""")
    // Entries are kept per extractor, so filtering or deleting by one extractor touches only its
    // entry. An agent without extractor_id is refused with 400.
    assertEquals(1, json(call("GET", s"/api/datasets/$id/metadata.jsonld?extractor=ex2")).as[Seq[JsValue]].size)
    assertEquals("""{"removed":1}""", call("DELETE", s"/api/datasets/$id/metadata.jsonld?extractor=ex1").bodyText)
    assertEquals("ex2", (json(call("GET", s"/api/datasets/$id/metadata.jsonld")) \ 0 \ "extractor").as[String])
    assertEquals(400, call("POST", s"/api/datasets/$id/metadata.jsonld", """{"agent":{}}""").status)
  }

  @Test def metadataSearchGrouping(): Unit = {
    val id = dataset("searchable")
    call("POST", s"/api/datasets/$id/usermetadata", """{"site":{"depth":"12"},"river":"Illinois"}""")
    // site.depth reaches the nested "12", which beats 10, but river does not contain ohio. So AND
    // misses the dataset and OR finds it, and an unknown operator answers 400.
    def found(grouping: String, operator: String = ">") = call("POST", "/api/datasets/searchusermetadata",
      s"""{"query":[{"key":"site.depth","operator":"$operator","value":10},{"key":"river","operator":"contains","value":"ohio"}],"grouping":"$grouping"}""")
    assertFalse(found("AND").bodyText.contains(id))
    assertTrue(found("OR").bodyText.contains(id))
    assertEquals(400, found("OR", "~").status)
    call("POST", s"/api/datasets/$id/metadata", """{"kind":"core"}""")
    assertTrue(call("POST", "/api/datasets/searchmetadata", """{"query":[{"key":"kind","operator":"==","value":"core"}]}""").bodyText.contains(id))
  }

  @Test def rdfAndSparql(): Unit = {
    val id = dataset("rdf")
    call("POST", s"/api/datasets/$id/usermetadata", """{"title":"Lake Sediment"}""")
    // Key 1 of the returned map is an absolute URL, and its path from /api/ onward is called
    // directly.
    val url = (json(call("GET", s"/api/datasets/getRDFURLsForDataset/$id")) \ "1").as[String]
    val rdf = call("GET", url.substring(url.indexOf("/api/")))
    assertTrue(rdf.bodyText.contains("Lake Sediment") && rdf.bodyText.contains("http://purl.org/dc/terms/"))
    assertEquals(400, call("GET", s"/api/datasets/rdfUserMetadata/$id?mappingNum=9").status)
    val query = "SELECT ?t WHERE { ?d <http://purl.org/dc/terms/title> ?t }"
    // The SPARQL query runs over the user metadata as RDF. A malformed form-encoded query answers
    // 400.
    assertTrue(call("POST", "/api/sparqlquery", s"""{"query":"$query"}""").bodyText.contains("Lake Sediment"))
    assertEquals(400, call("POST", "/api/sparqlquery", "query=SELECT+WHERE", contentType = "application/x-www-form-urlencoded").status)
  }

  @Test def dumps(): Unit = {
    val id = dataset("dumped")
    val dumped = json(call("POST", "/api/dumpDatasetsMd"))
    // The dump writes one file per dataset, named by its id, under the returned directory.
    val file = java.nio.file.Paths.get((dumped \ "directory").as[String], s"$id.json")
    assertTrue(new String(java.nio.file.Files.readAllBytes(file)).contains(id))
    // The grouping dump counts every stored dataset.
    assertEquals(Store.datasets.size, (json(call("POST", "/api/dumpDatasetGroupings")) \ "dumped").as[Int])
  }

  @Test def searchIndex(): Unit = {
    val id = dataset("Indexed Thing")
    call("POST", s"/api/datasets/$id/tags", """{"tags":["zebrafish"]}""")
    // Search ignores case and matches words across tags and name.
    assertEquals(id, (json(call("GET", "/api/search?query=ZEBRAFISH%20thing")) \ "datasets" \ 0 \ "id").as[String])
    call("POST", s"/api/datasets/$id/metadata", """{"organism":"zebrafish"}""")
    val conditions = java.net.URLEncoder.encode("""[{"key":"organism","operator":"==","value":"zebrafish"}]""", "UTF-8")
    // The JSON search takes URL-encoded conditions, and a query that is not JSON answers 400.
    assertTrue(call("GET", s"/api/search/json?query=$conditions&grouping=AND").bodyText.contains(id))
    assertEquals(400, call("GET", "/api/search/json?query=notjson&grouping=AND").status)
    // A full reindex counts every dataset and file, and reindexing one dataset recursively counts
    // 1.
    assertEquals(Store.datasets.size + Store.files.size, (json(call("POST", "/api/reindex")) \ "indexed").as[Int])
    assertEquals(1, (json(call("POST", s"/api/datasets/$id/reindex?recursive=true")) \ "indexed").as[Int])
  }

  @Test def multimediaNearestFirst(): Unit = {
    // The vectors are (0,0), (3,4) and (1,0). From a, c is 1 away and b is 5 away (a 3-4-5
    // triangle), so c comes before b.
    val Seq(a, b, c) = Seq(Seq(0.0, 0.0), Seq(3.0, 4.0), Seq(1.0, 0.0)).map(v => Section(UUID.generate(), UUID.generate(), v))
    Seq(a, b, c).foreach(s => Store.sections(s.id) = s)
    val found = json(call("GET", s"/api/search/multimediasearch?section_id=${a.id}")).as[Seq[JsValue]]
    assertEquals(Seq(c.id.stringify, b.id.stringify), found.map(f => (f \ "section_id").as[String]).take(2))
    assertEquals(5.0, (found(1) \ "distance").as[Double], 0.0)
    // An unknown section id answers 404.
    assertEquals(404, call("GET", "/api/search/multimediasearch?section_id=nope").status)
  }
}

/*
 * Exercises file handling on datasets. It covers upload, attach, detach and moving between
 * datasets, deletion with and without dropping files, background fetching from URLs, file events,
 * folders with zip download, and previews.
 */
package api

import api.TestSupport._
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.JsValue

class FilesTest {
  /**
   * Uploads the name and content pairs as File parts and returns the new file ids in upload order.
   */
  private def upload(id: String, files: (String, String)*): Seq[String] =
    (json(multipart("POST", s"/api/datasets/$id/files", files.map { case (n, c) => ("File", n, c) }: _*)) \ "ids").as[Seq[String]]

  private def names(result: play.api.mvc.Result) = json(result).as[Seq[JsValue]].map(f => (f \ "filename").as[String])

  @Test def uploadAttachDetach(): Unit = {
    val id = dataset("files")
    val Seq(a, b) = upload(id, "a.txt" -> "alpha", "b.xml" -> "<r><v>1</v><v>2</v></r>")
    assertEquals(Seq("a.txt", "b.xml"), names(call("GET", s"/api/datasets/$id/listFiles")))
    // The XML becomes JSON, with repeated elements turned into an array of strings.
    assertEquals("""[{"r":{"v":["1","2"]}}]""", call("GET", s"/api/datasets/$id/xmlmetadatajson").bodyText)
    // A part with no file name is not a file, so the upload is refused with 400.
    assertEquals(400, multipart("POST", s"/api/datasets/$id/files", ("note", null, "no file")).status)
    val other = dataset("other")
    call("POST", "/api/datasets/attachmultiple", s"""{"dataset_id":"$other","file_ids":["$a","$b"]}""")
    // Detaching a answers 200 the first time and 404 once the dataset no longer holds it.
    assertEquals(200, call("POST", s"/api/datasets/$id/filesRemove/$a/false").status)
    assertEquals(404, call("POST", s"/api/datasets/$id/filesRemove/$a/false").status)
    assertEquals(200, call("POST", s"/api/datasets/$id/filesRemove/$a/true").status)
    // Moving a from the other dataset appends it after b here and takes it out of there.
    call("POST", s"/api/datasets/$other/moveBetweenDatasets/$id/$a")
    assertEquals(Seq("b.xml", "a.txt"), names(call("GET", s"/api/datasets/$id/listFiles")))
    assertEquals(Seq("b.xml"), names(call("GET", s"/api/datasets/$other/listFiles")))
  }

  @Test def deleteDropsFilesButDetachDeleteKeepsThem(): Unit = {
    val (kept, dropped, target) = (dataset("kept"), dataset("dropped"), dataset("target"))
    val (Seq(k), Seq(d)) = (upload(kept, "k.txt" -> "k"), upload(dropped, "d.txt" -> "d"))
    // Deleting a dataset drops the files no other dataset holds, while detachdelete keeps them. So
    // only k can still be attached to target.
    call("POST", s"/api/datasets/$kept/detachdelete")
    call("DELETE", s"/api/datasets/$dropped")
    assertEquals((200, 404), (call("POST", s"/api/datasets/$target/files/$k").status, call("POST", s"/api/datasets/$target/files/$d").status))
  }

  @Test def urlUploadIsProcessingUntilFetched(): Unit = {
    val gate = new java.util.concurrent.CountDownLatch(1)
    val server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0)
    // The handler waits on the latch, so the fetch stays in flight while the first status is read.
    server.createContext("/d.txt", exchange => { gate.await(); exchange.sendResponseHeaders(200, 4); exchange.getResponseBody.write("data".getBytes); exchange.close() })
    server.start()
    try {
      val id = dataset("urls")
      call("POST", s"/api/datasets/$id/urls", s"""{"urls":["http://127.0.0.1:${server.getAddress.getPort}/d.txt"]}""")
      assertEquals("""{"isBeingProcessed":true}""", call("GET", s"/api/datasets/$id/isBeingProcessed").bodyText)
      gate.countDown()
      // The sleep gives the background fetch time to finish, after which the stored file has the
      // four bytes of data.
      Thread.sleep(500)
      assertEquals("""{"isBeingProcessed":false}""", call("GET", s"/api/datasets/$id/isBeingProcessed").bodyText)
      assertEquals(4, (json(call("GET", s"/api/datasets/$id/listFiles")) \ 0 \ "size").as[Int])
    } finally server.stop(0)
  }

  @Test def fileEvents(): Unit = {
    val id = dataset("events")
    call("POST", s"/api/datasets/$id/follow", user = "e1@example.org")
    val event = json(call("POST", s"/api/datasets/$id/addFileEvent?inFolder=true&fileCount=3", user = "e2@example.org"))
    // One follower is counted, and the fileCount query value is echoed in the event.
    assertEquals(1, (event \ "followers").as[Int])
    assertEquals(3, (event \ "event" \ "fileCount").as[Int])
  }

  @Test def foldersAndDownload(): Unit = {
    val id = dataset("folders")
    val Seq(f) = upload(id, "f.txt" -> "in folder")
    val a = TestSupport.id(call("POST", s"/api/datasets/$id/newFolder", """{"name":"a","parentType":"dataset"}"""))
    val b = TestSupport.id(call("POST", s"/api/datasets/$id/newFolder", s"""{"name":"b","parentId":"$a","parentType":"folder"}"""))
    // Folder b under a is listed by its full path.
    assertTrue(call("GET", s"/api/datasets/$id/folders").bodyText.contains(""""name":"/a/b""""))
    call("POST", s"/api/datasets/$id/moveFile/$b/$f")
    // listFiles shows only top-level files, while listAllFiles reports the folder a file sits in.
    assertEquals(Nil, names(call("GET", s"/api/datasets/$id/listFiles")))
    assertEquals(b, (json(call("GET", s"/api/datasets/$id/listAllFiles")) \ 0 \ "folder").as[String])
    val zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(call("GET", s"/api/datasets/$id/download?compression=6").body))
    // Entries carry the folder path without its leading slash, and metadata.json comes last.
    // Compression 12 is refused with 400.
    assertEquals(Seq("a/b/f.txt", "metadata.json"), Iterator.continually(zip.getNextEntry).takeWhile(_ != null).map(_.getName).toSeq)
    assertEquals(400, call("GET", s"/api/datasets/$id/download?compression=12").status)
    // f is in b, not a, so moving it out of a answers 404. Moving it from b brings it back to the
    // top level.
    assertEquals(404, call("POST", s"/api/datasets/$id/moveToDataset/$a/$f").status)
    call("POST", s"/api/datasets/$id/moveToDataset/$b/$f")
    call("PUT", s"/api/datasets/$id/updateName/$a", """{"name":"c"}""")
    // Deleting a, now renamed, also removes b inside it, leaving no folders.
    call("DELETE", s"/api/datasets/$id/deleteFolder/$a")
    assertEquals("[]", call("GET", s"/api/datasets/$id/folders").bodyText)
    assertEquals(Seq("f.txt"), names(call("GET", s"/api/datasets/$id/listFiles")))
  }

  @Test def previews(): Unit = {
    val id = dataset("previews")
    val Seq(f) = upload(id, "m.obj" -> "v 0 0 0")
    // A preview is tied to a file through the file_id form field. An unknown file id answers 404,
    // and a request with no File part answers 400.
    val preview = TestSupport.id(multipart("POST", "/api/geometries", ("file_id", null, f), ("File", "m.x3d", "<x/>")))
    assertEquals(preview, (json(call("GET", s"/api/datasets/$id/getPreviews")) \ 0 \ "previews" \ 0 \ "id").as[String])
    assertEquals(404, multipart("POST", "/api/tiles", ("file_id", null, "nope"), ("File", "t.png", "png")).status)
    assertEquals(400, multipart("POST", "/api/3dTextures", ("file_id", null, f)).status)
  }
}

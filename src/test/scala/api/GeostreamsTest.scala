/*
 * Exercises the sensor document store and the geostreams API: location filters, time, season,
 * source and attribute filters, averages, trends, CSV, depth binning, statistics, the query cache
 * and dropping everything. The helpers build point sensors from longitude and latitude, streams on
 * a sensor, and datapoints whose third coordinate is a depth. Tests share the store, so counts are
 * checked as lower bounds or against their own ids.
 */
package api

import api.TestSupport._
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.{JsValue, Json}

class GeostreamsTest {
  private val G = "/api/geostreams"
  private def sensor(name: String, lon: Double, lat: Double, kind: String = "river") =
    id(call("POST", s"$G/sensors", s"""{"name":"$name","type":"$kind","geometry":{"type":"Point","coordinates":[$lon,$lat,0]}}"""))
  private def stream(sensor: String) = id(call("POST", s"$G/streams", s"""{"name":"s","sensor_id":"$sensor"}"""))
  /**
   * The z coordinate is the depth that depth binning groups by, and invalidate is passed as
   * invalidateCache.
   */
  private def datapoint(stream: String, start: String, properties: String, z: Double = 0, invalidate: Boolean = false) =
    id(call("POST", s"$G/datapoints?invalidateCache=$invalidate",
      s"""{"start_time":"$start","stream_id":"$stream","geometry":{"type":"Point","coordinates":[0,0,$z]},"properties":$properties}"""))
  private def search(query: String, operator: String = "", format: String = "json", onlyCount: Boolean = false) =
    call("GET", s"$G/datapoints?operator=$operator&format=$format&binning=&onlyCount=$onlyCount&$query")
  private def ids(result: play.api.mvc.Result) = json(result).as[Seq[JsValue]].map(d => (d \ "id").as[String])

  @Test def sensorDocuments(): Unit = {
    val a = id(call("POST", "/api/sensors", """{"site":"north","depth":3}"""))
    id(call("POST", "/api/sensors", """{"site":"south","depth":3}"""))
    // Search matches the given field values, so only the north document is found.
    assertEquals(Seq(a), ids(call("GET", "/api/sensors/search?site=north&depth=3")))
    assertEquals("north", (json(call("GET", s"/api/sensors/$a")) \ "site").as[String])
    call("DELETE", s"/api/sensors/$a")
    assertEquals(404, call("GET", s"/api/sensors/$a").status)
    assertFalse(ids(call("GET", "/api/sensors")).contains(a))
  }

  @Test def sensorsAndStreams(): Unit = {
    val (inside, outside) = (sensor("Inside Gauge", -88.2, 40.1), sensor("Outside Gauge", -87.0, 42.0))
    // The box has four latitude,longitude corners spanning 40 to 41 and -89 to -88. The inside
    // sensor at -88.2, 40.1 lies within it and the outside one at -87, 42 does not. The name
    // filter gauge matches both names regardless of case, so the box decides.
    val box = "40,-89,40,-88,41,-88,41,-89"
    assertEquals(Seq(inside), ids(call("GET", s"$G/sensors?geocode=$box&sensor_name=gauge")))
    // This is the same box as a GeoJSON polygon, in longitude, latitude order.
    val geojson = java.net.URLEncoder.encode("""{"type":"Polygon","coordinates":[[[-89,40],[-88,40],[-88,41],[-89,41]]]}""", "UTF-8")
    assertEquals(Seq(inside), ids(call("GET", s"$G/sensors?geojson=$geojson&sensor_name=inside")))
    call("PUT", s"$G/sensors/$inside", """{"owner":"lab"}""")
    // PUT merges the body into the sensor's properties.
    assertEquals("lab", (json(call("GET", s"$G/sensors/$inside")) \ "properties" \ "owner").as[String])
    val s = stream(inside)
    call("PUT", s"$G/streams/$s", """{"unit":"m"}""")
    assertEquals(Seq(s), ids(call("GET", s"$G/sensors/$inside/streams")))
    assertEquals("m", (json(call("GET", s"$G/streams/$s")) \ "properties" \ "unit").as[String])
    // The stream is counted rather than compared, since other tests' streams may lie in the same
    // box.
    assertEquals(1, ids(call("GET", s"$G/streams?geocode=$box")).count(_ == s))
    assertEquals(404, call("POST", s"$G/streams", """{"name":"x","sensor_id":"0"}""").status)
    val d = datapoint(s, "2021-01-01T00:00:00Z", """{"t":1}""")
    call("DELETE", s"$G/sensors/$inside")
    // Deleting the sensor also removes its stream and that stream's datapoints.
    assertEquals((404, 404), (call("GET", s"$G/streams/$s").status, call("GET", s"$G/datapoints/$d").status))
    assertEquals(200, call("DELETE", s"$G/streams/${stream(outside)}").status)
  }

  @Test def datapointFilters(): Unit = {
    val s = stream(sensor("filters", 0, 0, "lake"))
    val Seq(jan, apr, jul) = Seq("2020-01-10", "2020-04-10", "2020-07-10").map(d => datapoint(s, d + "T00:00:00Z", """{"t":1,"ph":7}"""))
    // A date-only since keeps April and July, and until keeps January. semi=spring picks April,
    // and sources=river finds nothing because this sensor is a lake.
    assertEquals(Seq(apr, jul), ids(search(s"stream_id=$s&since=2020-03-01")))
    assertEquals(400, call("POST", s"$G/datapoints?invalidateCache=false", s"""{"start_time":"soon","stream_id":"$s","properties":{}}""").status)
    assertEquals(Seq(jan), ids(search(s"stream_id=$s&until=2020-03-01T00:00:00Z")))
    assertEquals(Seq(apr), ids(search(s"stream_id=$s&semi=spring")))
    assertEquals(Nil, ids(search(s"stream_id=$s&sources=river")))
    // attributes narrows properties to the named keys, and a key that no datapoint has yields
    // nothing.
    assertEquals("""{"ph":7}""", (json(search(s"stream_id=$s&attributes=ph")) \ 0 \ "properties").get.toString)
    assertEquals(Nil, ids(search(s"stream_id=$s&attributes=none")))
    assertEquals(jan, (json(call("GET", s"$G/datapoints/$jan")) \ "id").as[String])
    call("DELETE", s"$G/datapoints/$jan")
    // After January is deleted, the count-only answer counts the two points left.
    assertEquals("""{"count":2}""", search(s"stream_id=$s", onlyCount = true).bodyText)
  }

  @Test def averagesTrendsAndCsv(): Unit = {
    val s = stream(sensor("stats", 0, 0))
    // The values are 2 and 4 in January and 10 in February. The string name is left out of the
    // averages.
    Seq("2020-01-05" -> 2, "2020-01-20" -> 4, "2020-02-05" -> 10).foreach { case (d, v) => datapoint(s, d + "T00:00:00Z", s"""{"t":$v,"name":"x"}""") }
    val q = s"stream_id=$s&operator=averages&binning=month"
    val byMonth = call("GET", s"$G/datapoints?format=csv&onlyCount=false&$q")
    // January averages (2+4)/2 = 3 over 2 points, and February averages 10 over 1 point.
    assertEquals(("text/csv", "period,count,averages.t\n2020-01,2,3\n2020-02,1,10\n"), (byMonth.headers("Content-Type"), byMonth.bodyText))
    val trends = json(call("GET", s"$G/datapoints?operator=trends&format=json&binning=&onlyCount=false&stream_id=$s&window_start=2020-02-01"))
    // The overall average is (2+4+10)/3 = 16/3, about 5.33. The window from February holds only
    // 10, and the trend is their difference, about 4.67.
    assertEquals(Seq(16.0 / 3, 10, 10 - 16.0 / 3), Seq("average", "window_average", "trend").map(k => (trends \ "t" \ k).as[Double]))
    // An unknown operator or format is refused with 400.
    assertEquals((400, 400), (search("", operator = "sum").status, search("", format = "xml").status))
    val stats = json(call("GET", s"$G/sensors/${(json(call("GET", s"$G/streams/$s")) \ "sensor_id").as[String]}/stats"))
    // The stats range starts at the earliest datapoint, and parameters lists property keys in
    // first-seen order.
    assertEquals(("2020-01-05T00:00:00Z", Seq("t", "name")), ((stats \ "range" \ "min_start_time").as[String], (stats \ "parameters").as[Seq[String]]))
    call("GET", s"$G/streams/$s/update")
    // Updating the stream records the latest datapoint time as max_end_time.
    assertEquals("2020-02-05T00:00:00Z", (json(call("GET", s"$G/streams/$s")) \ "statistics" \ "range" \ "max_end_time").as[String])
    assertTrue((json(call("GET", s"$G/sensors/update")) \ "updated").as[Int] >= 2)
  }

  @Test def binning(): Unit = {
    val s = stream(sensor("bins", 0, 0))
    datapoint(s, "2020-01-05T00:00:00Z", """{"t":1}""", 1.5)
    datapoint(s, "2020-01-06T00:00:00Z", """{"t":3}""", 1.9)
    datapoint(s, "2020-01-07T00:00:00Z", """{"t":8}""", 4)
    // Depth bins are two wide. z 1.5 and 1.9 fall in the bin at 0, averaging (1+3)/2 = 2, and z 4
    // opens the bin at 4 with 8. raw=true adds each bin's datapoints.
    val bins = json(call("GET", s"$G/datapoints/bin/month/2?raw=true&stream_id=$s")).as[Seq[JsValue]]
    assertEquals(Seq((0.0, 2, 2.0), (4.0, 1, 8.0)), bins.map(b => ((b \ "depth").as[Double], (b \ "count").as[Int], (b \ "averages" \ "t").as[Double])))
    assertEquals(2, (bins.head \ "datapoints").as[Seq[JsValue]].size)
    // A bin size of 0 or the week unit is refused with 400.
    assertEquals(400, call("GET", s"$G/datapoints/bin/month/0?raw=false").status)
    assertEquals(400, call("GET", s"$G/datapoints/bin/week/2?raw=false").status)
  }

  @Test def cacheAndDropAll(): Unit = {
    val sensorA = sensor("cache", 0, 0)
    val (a, b) = (stream(sensorA), stream(sensor("cache2", 0, 0)))
    Seq(a, b).foreach(s => datapoint(s, "2020-01-01T00:00:00Z", """{"t":1}"""))
    val answered = search(s"stream_id=$a").bodyText
    search(s"stream_id=$b")
    // The last two cache entries are the two searches just made, in that order.
    val entries = json(call("GET", s"$G/cache")).as[Seq[JsValue]].takeRight(2).map(e => (e \ "id").as[String])
    assertEquals(answered, call("GET", s"$G/cache/${entries.head}").bodyText)
    // Posting to stream a with invalidateCache=true drops a's cached answer and keeps b's.
    datapoint(a, "2020-01-02T00:00:00Z", """{"t":2}""", invalidate = true)
    assertEquals((404, 200), (call("GET", s"$G/cache/${entries.head}").status, call("GET", s"$G/cache/${entries(1)}").status))
    search(s"stream_id=$a")
    // Invalidating by sensor removes the one entry cached for stream a since then.
    assertEquals("""{"removed":1}""", call("GET", s"$G/cache/invalidate?sensor_id=$sensorA").bodyText)
    call("POST", "/api/sensors/config", """{"sensor":"Gauge"}""")
    val config = json(call("GET", s"$G/config"))
    // After the singular title is set, sensors still reads Sensors.
    assertEquals(("Gauge", "Sensors"), ((config \ "sensor").as[String], (config \ "sensors").as[String]))
    assertEquals(400, call("POST", "/api/sensors/config", """{"title":"x"}""").status)
    assertTrue((json(call("GET", s"$G/counts")) \ "datapoints").as[Int] >= 3)
    assertTrue((json(call("DELETE", s"$G/dropall")) \ "streams").as[Int] >= 2)
    assertEquals(Json.obj("sensors" -> 0, "streams" -> 0, "datapoints" -> 0), json(call("GET", s"$G/counts")))
    assertEquals("[]", call("GET", s"$G/cache").bodyText)
  }
}

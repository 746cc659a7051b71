/*
 * Geostream records are kept as JSON objects in Store maps keyed by string ids: sensors, streams
 * that name a sensor, and datapoints that name a stream. Handlers create, merge into, look up and
 * delete them, search by name and polygon, and filter datapoints by time, season, source and
 * attributes into raw lists, averages, trends or depth bins, as JSON or CSV. A datapoint finds its
 * location through point, falling back to its stream and then the stream's sensor. Deletion
 * cascades from a sensor to its streams and their datapoints. Each datapoint search stores a
 * CacheEntry naming the sensors and streams it used, which addDatapoint and cacheInvalidateAction
 * use to drop entries.
 */
package api

import com.typesafe.config.ConfigFactory
import java.time.{Instant, LocalDate, ZoneOffset}
import models.CacheEntry
import play.api.libs.json._
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Result}
import scala.collection.mutable
import scala.util.Try
import services.Store

object Geostreams extends ApiController {
  private type Records = mutable.LinkedHashMap[String, JsObject]

  private def withRecord(records: Records, kind: String, id: String)(block: JsObject => Result): Result =
    records.get(id).map(block).getOrElse(NotFound(toJson(s"$kind $id not found")))

  /** Stores the body, with a new id, when it has the fields named and what they refer to exists. */
  private def creating(records: Records, fields: String*)(refs: (String, Records)*) = JsonAction { (_, json) =>
    json.asOpt[JsObject].map { record =>
      // For example, createStream with sensor_id "7" when no sensor 7 exists answers 404 "No
      // sensor_id 7". A reference field that is not a string throws, and JsonAction turns that
      // into 400.
      fields.find(f => (record \ f).toOption.isEmpty).map(missing)
        .orElse(refs.collectFirst { case (f, rs) if !rs.contains((record \ f).as[String]) => NotFound(toJson(s"No $f ${(record \ f).as[String]}")) })
        .getOrElse {
          val id = Store.nextId()
          // + replaces any "id" in the body, so the stored id is always the one from Store.nextId.
          records(id) = record + ("id" -> JsString(id))
          Ok(Json.obj("id" -> id))
        }
    }.getOrElse(BadRequest(toJson("Expecting a JSON object")))
  }

  private def merging(records: Records, kind: String, id: String) = JsonAction { (_, json) =>
    withRecord(records, kind, id) { record =>
      json.asOpt[JsObject].map { more =>
        // The body merges into "properties" only, with its top-level keys replacing the same keys.
        // A record without properties starts from an empty object.
        records(id) = record + ("properties" -> ((record \ "properties").asOpt[JsObject].getOrElse(Json.obj()) ++ more))
        Ok(records(id))
      }.getOrElse(BadRequest(toJson("Expecting a JSON object")))
    }
  }

  private def streamsOf(sensor: String) = Store.streams.values.filter(s => (s \ "sensor_id").as[String] == sensor).map(s => (s \ "id").as[String]).toSet

  private def pointsOf(streams: Set[String]) = Store.datapoints.values.filter(d => streams((d \ "stream_id").as[String]))

  private def deleteStreams(streams: Set[String]): Unit = {
    streams.foreach(Store.streams.remove)
    // Datapoints are removed by their stream_id; cache entries are left alone.
    Store.datapoints.filterInPlace((_, d) => !streams((d \ "stream_id").as[String]))
  }

  // Points are (lon, lat, z); a polygon is a ring of (lon, lat).
  private def coordinates(record: JsValue) = (record \ "geometry" \ "coordinates").asOpt[Seq[Double]]

  /** A record's own point, else that of its stream or sensor. */
  private def point(record: JsValue): Option[Seq[Double]] = coordinates(record)
    .orElse((record \ "stream_id").asOpt[String].flatMap(Store.streams.get).flatMap(point))
    .orElse((record \ "sensor_id").asOpt[String].flatMap(Store.sensors.get).flatMap(coordinates))

  private def polygon(geocode: Option[String], geojson: Option[String]): Try[Option[Seq[(Double, Double)]]] = Try {
    // geocode takes the place of geojson when both are given. It is read as lat,lon pairs and
    // swapped to (lon, lat): "40,-88,41,-87" gives (-88, 40), (-87, 41). geojson uses the first
    // ring of "coordinates". Any parse error becomes a Failure.
    geocode.map(_.split(',').map(_.trim.toDouble).grouped(2).map(p => (p(1), p(0))).toSeq)
      .orElse(geojson.map(g => (Json.parse(g) \ "coordinates" \ 0).as[Seq[Seq[Double]]].map(p => (p(0), p(1)))))
  }

  private def inside(ring: Seq[(Double, Double)], p: Seq[Double]): Boolean =
    // This is ray casting: it counts the ring edges crossed by a ray running right from the point,
    // and an odd count means inside. (i + 1) % ring.size closes the ring from the last vertex back
    // to the first.
    ring.indices.count { i =>
      val ((x1, y1), (x2, y2)) = (ring(i), ring((i + 1) % ring.size))
      (y1 > p(1)) != (y2 > p(1)) && p(0) < (x2 - x1) * (p(1) - y1) / (y2 - y1) + x1
    } % 2 == 1

  private def located(records: Records, name: Option[String], geocode: Option[String], geojson: Option[String]) = Action {
    // A malformed polygon answers 400. With no polygon every record passes; with one, a record
    // must have a resolvable point inside it.
    polygon(geocode, geojson).toOption.map { ring =>
      Ok(toJson(records.values.filter(r => name.forall(n => (r \ "name").asOpt[String].exists(_.toLowerCase.contains(n.toLowerCase))))
        .filter(r => ring.forall(poly => point(r).exists(inside(poly, _))))))
    }.getOrElse(BadRequest(toJson("Malformed geocode or geojson")))
  }

  def createSensor() = creating(Store.sensors, "name", "geometry")()

  def getSensor(id: String) = Action(withRecord(Store.sensors, "Sensor", id)(Ok(_)))

  def searchSensors(geocode: Option[String], sensor_name: Option[String], geojson: Option[String]) =
    located(Store.sensors, sensor_name, geocode, geojson)

  def updateSensorMetadata(id: String) = merging(Store.sensors, "Sensor", id)

  def deleteSensor(id: String) = Action(withRecord(Store.sensors, "Sensor", id) { sensor =>
    // Streams and their datapoints are removed before the sensor itself.
    deleteStreams(streamsOf(id))
    Store.sensors.remove(id)
    Ok(sensor)
  })

  def getSensorStreams(id: String) = Action(withRecord(Store.sensors, "Sensor", id) { _ =>
    Ok(toJson(streamsOf(id).toSeq.flatMap(Store.streams.get).map(s => Json.obj("id" -> s("id"), "name" -> (s \ "name").toOption))))
  })

  /**
   * time compares the parsed instants, so date-only and full forms order correctly. A point
   * without end_time uses its start_time, and with no points both bounds are null. parameters is
   * the distinct list of property keys.
   */
  private def statistics(points: Iterable[JsObject]) = Json.obj("range" -> Json.obj(
    "min_start_time" -> points.map(p => (p \ "start_time").as[String]).minByOption(time),
    "max_end_time" -> points.map(p => (p \ "end_time").asOpt[String].getOrElse((p \ "start_time").as[String])).maxByOption(time)),
    "parameters" -> points.flatMap(p => (p \ "properties").asOpt[JsObject].map(_.keys).getOrElse(Set.empty)).toSeq.distinct)

  def getSensorStatistics(id: String) = Action(withRecord(Store.sensors, "Sensor", id)(_ => Ok(statistics(pointsOf(streamsOf(id))))))

  /** Stores the statistics of each record's datapoints on it; returns how many records were updated. */
  private def updateStatistics(records: Records, ids: Iterable[String], streams: String => Set[String]): Int = {
    // records(id) throws for an unknown id. The callers pass either an id already found by
    // withRecord or the map's own keys.
    ids.foreach(id => records(id) = records(id) + ("statistics" -> statistics(pointsOf(streams(id)))))
    ids.size
  }

  private def updated(count: Int) = Ok(Json.obj("updated" -> count))

  def updateStatisticsSensor(id: String) = Action(withRecord(Store.sensors, "Sensor", id)(_ => updated(updateStatistics(Store.sensors, Seq(id), streamsOf))))

  /**
   * Set(_) makes a stream's own id its only stream, so the statistics cover its own datapoints.
   */
  def updateStatisticsStream(id: String) = Action(withRecord(Store.streams, "Stream", id)(_ => updated(updateStatistics(Store.streams, Seq(id), Set(_)))))

  /**
   * Streams are updated before sensors, and the count adds both: 3 streams and 2 sensors give 5.
   */
  def updateStatisticsStreamSensor() = Action(updated(
    updateStatistics(Store.streams, Store.streams.keys.toSeq, Set(_)) + updateStatistics(Store.sensors, Store.sensors.keys.toSeq, streamsOf)))

  def createStream() = creating(Store.streams, "name", "sensor_id")("sensor_id" -> Store.sensors)

  def getStream(id: String) = Action(withRecord(Store.streams, "Stream", id)(Ok(_)))

  def searchStreams(geocode: Option[String], stream_name: Option[String], geojson: Option[String]) =
    located(Store.streams, stream_name, geocode, geojson)

  def patchStreamMetadata(id: String) = merging(Store.streams, "Stream", id)

  def deleteStream(id: String) = Action(withRecord(Store.streams, "Stream", id) { stream =>
    deleteStreams(Set(id))
    Ok(stream)
  })

  def addDatapoint(invalidateCache: Boolean) = Action { request =>
    val json = request.body.asJson
    // A start_time that time cannot parse, or properties that are not an object, is rejected
    // before creating runs. A non-JSON body passes this check and creating answers it with 400.
    val malformed = json.exists(j => (j \ "start_time").asOpt[String].exists(t => Try(time(t)).isFailure) ||
      (j \ "properties").toOption.exists(!_.isInstanceOf[JsObject]))
    val result = if (malformed) BadRequest(toJson("start_time must be ISO 8601 and properties an object"))
    else creating(Store.datapoints, "start_time", "stream_id", "properties")("stream_id" -> Store.streams)(request)
    // Cache entries that used this stream are dropped only when invalidateCache is set and the
    // datapoint was stored with status 200.
    for (json <- json; stream <- (json \ "stream_id").asOpt[String] if invalidateCache && result.status == 200)
      Store.cache.filterInPlace((_, entry) => !entry.streams(stream))
    result
  }

  def getDatapoint(id: String) = Action(withRecord(Store.datapoints, "Datapoint", id)(Ok(_)))

  def deleteDatapoint(id: String) = Action(withRecord(Store.datapoints, "Datapoint", id) { datapoint =>
    Store.datapoints.remove(id)
    Ok(datapoint)
  })

  /** An ISO 8601 instant, or a date alone for its start. */
  private def time(text: String): Instant = Try(Instant.parse(text)).getOrElse(LocalDate.parse(text.take(10)).atStartOfDay(ZoneOffset.UTC).toInstant)

  /**
   * time parses full instants directly; "2020-05-01" or "2020-05-01 12:00" falls back to midnight
   * UTC of the first ten characters.
   */
  private def startOf(datapoint: JsValue): Instant = time((datapoint \ "start_time").as[String])

  /**
   * Seasons go by month alone, so winter holds December with the January and February of any year.
   */
  private val seasons = Map("spring" -> Set(3, 4, 5), "summer" -> Set(6, 7, 8), "fall" -> Set(9, 10, 11), "winter" -> Set(12, 1, 2))

  private def filtered(since: Option[String], until: Option[String], geocode: Option[String], stream_id: Option[String],
                       sensor_id: Option[String], sources: List[String], attributes: List[String], semi: Option[String],
                       geojson: Option[String]): Either[String, Seq[JsObject]] = Try {
    // .get rethrows a polygon failure inside the outer Try, so a malformed geocode becomes a Left
    // message rather than an exception.
    val ring = polygon(geocode, geojson).get
    val streams = sensor_id.map(streamsOf)
    val (from, to) = (since.map(time), until.map(time))
    // When attributes are given, properties are cut to those keys and datapoints left with none
    // are dropped. The result is sorted by start time.
    Store.datapoints.values.toSeq.filter { d =>
      val start = startOf(d)
      val stream = (d \ "stream_id").as[String]
      val sensor = Store.streams.get(stream).flatMap(s => Store.sensors.get((s \ "sensor_id").as[String]))
      // since and until are inclusive. sensor_id limits results to that sensor's streams, and
      // sources match the sensor's "type". When sources are given, a datapoint whose stream or
      // sensor is missing fails that last condition.
      from.forall(!start.isBefore(_)) && to.forall(!start.isAfter(_)) && stream_id.forall(_ == stream) && streams.forall(_(stream)) &&
        ring.forall(poly => point(d).exists(inside(poly, _))) && semi.forall(s => seasons.get(s).exists(_(start.atZone(ZoneOffset.UTC).getMonthValue))) &&
        (sources.isEmpty || sensor.flatMap(s => (s \ "type").asOpt[String]).exists(sources.contains))
    }.map(d => if (attributes.isEmpty) d else d + ("properties" -> JsObject((d \ "properties").as[JsObject].fields.filter(f => attributes.contains(f._1)))))
      .filter(d => attributes.isEmpty || (d \ "properties").as[JsObject].keys.nonEmpty).sortBy(startOf)
  }.toEither.left.map(e => s"Malformed filter: ${e.getMessage}")

  /**
   * These are prefix lengths of an Instant string such as "2020-05-01T13:20:00Z": year "2020",
   * month "2020-05", day "2020-05-01", hour "2020-05-01T13".
   */
  private val periods = Map("year" -> 4, "month" -> 7, "day" -> 10, "hour" -> 13)

  private def period(datapoint: JsObject, binning: String) = startOf(datapoint).toString.take(periods(binning))

  /**
   * Only numeric property values are averaged, per key across points. {t:1}, {t:3} and {t:"x"}
   * give t: 2, because the string is ignored.
   */
  private def averages(points: Seq[JsObject]): JsObject = JsObject(points.flatMap(p => (p \ "properties").as[JsObject].fields)
    .collect { case (k, JsNumber(v)) => k -> v }.groupMap(_._1)(_._2).map { case (k, vs) => k -> JsNumber(vs.sum / vs.size) })

  private def csv(json: JsValue): String = {
    // Nested objects become dotted column names: {"a":{"b":1}} gives column "a.b" with value "1".
    // Arrays, numbers and booleans are written as JSON text.
    def flat(prefix: String, v: JsValue): Seq[(String, String)] = v match {
      case JsObject(fields) => fields.toSeq.flatMap { case (k, x) => flat(prefix + k + ".", x) }
      case JsString(s) => Seq(prefix.dropRight(1) -> s)
      case other => Seq(prefix.dropRight(1) -> Json.stringify(other))
    }
    val rows = (json match {
      case JsArray(items) => items.toSeq
      case other => Seq(other)
    }).map(flat("", _).toMap)
    // Columns are the union of keys in first-seen order, and a row lacking a column gets an empty
    // cell. Values containing a comma are quoted, with inner quotes doubled.
    val columns = rows.flatMap(_.keys).distinct
    (columns.mkString(",") +: rows.map(r => columns.map(c => r.getOrElse(c, "")).map(v => if (v.contains(',')) "\"" + v.replace("\"", "\"\"") + "\"" else v).mkString(","))).mkString("\n") + "\n"
  }

  def searchDatapoints(operator: String, since: Option[String], until: Option[String], geocode: Option[String], stream_id: Option[String],
                       sensor_id: Option[String], sources: List[String], attributes: List[String], format: String, semi: Option[String],
                       onlyCount: Boolean, window_start: Option[String], window_end: Option[String], binning: String, geojson: Option[String]) = Action { request =>
    // The window bounds are parsed here in advance, so the time(w) calls inside "trends" cannot
    // throw.
    if (!Set("", "averages", "trends")(operator)) BadRequest(toJson(s"Unknown operator $operator"))
    else if (!Set("json", "csv")(format)) BadRequest(toJson(s"Unknown format $format"))
    else if (binning.nonEmpty && !periods.contains(binning)) BadRequest(toJson(s"Unknown binning $binning"))
    else if (Try((window_start ++ window_end).map(time)).isFailure) BadRequest(toJson("Malformed window_start or window_end"))
    else filtered(since, until, geocode, stream_id, sensor_id, sources, attributes, semi, geojson).fold(e => BadRequest(toJson(e)), { points =>
      // onlyCount takes precedence over the operator.
      val answer: JsValue = if (onlyCount) Json.obj("count" -> points.size) else operator match {
        case "" => toJson(points)
        // Without binning all points fall in one group named "all". Groups are sorted by their
        // prefix string, which for these ISO prefixes is chronological.
        case "averages" => toJson(points.groupBy(p => if (binning.isEmpty) "all" else period(p, binning)).toSeq.sortBy(_._1).map { case (k, ps) =>
          Json.obj("period" -> k, "count" -> ps.size, "averages" -> averages(ps))
        })
        case "trends" =>
          val window = points.filter { p =>
            val t = startOf(p)
            window_start.forall(w => !t.isBefore(time(w))) && window_end.forall(w => !t.isAfter(time(w)))
          }
          val (all, inWindow) = (averages(points), averages(window))
          // trend is the window average minus the overall average. A key absent from the window
          // gets null for both window_average and trend.
          JsObject(all.fields.collect { case (k, JsNumber(a)) =>
            val w = (inWindow \ k).asOpt[BigDecimal]
            k -> Json.obj("average" -> a, "window_average" -> w, "trend" -> w.map(_ - a))
          })
      }
      val (body, contentType) = if (format == "csv") (csv(answer), "text/csv") else (Json.stringify(answer), "application/json")
      val streams = points.map(p => (p \ "stream_id").as[String]).toSet
      // The query text sorts the parameters by name, so their order in the URL does not change it.
      // A new entry is stored on every call, repeats included.
      val entry = CacheEntry(Store.nextId(), request.queryString.toSeq.sortBy(_._1).map { case (k, v) => s"$k=${v.mkString(",")}" }.mkString("&"),
        body, contentType, points.size, streams.flatMap(Store.streams.get).map(s => (s \ "sensor_id").as[String]), streams)
      Store.cache(entry.id) = entry
      Ok(body).as(contentType)
    })
  }

  def binDatapoints(time: String, depth: Double, raw: Boolean, since: Option[String], until: Option[String], geocode: Option[String],
                    stream_id: Option[String], sensor_id: Option[String], sources: List[String], attributes: List[String]) = Action {
    if (!periods.contains(time)) BadRequest(toJson(s"Unknown time $time"))
    else if (depth <= 0) BadRequest(toJson("depth must be above 0"))
    else filtered(since, until, geocode, stream_id, sensor_id, sources, attributes, None, None).fold(e => BadRequest(toJson(e)), { points =>
      // Depth bins floor z to a multiple of depth: z = 12.5 with depth 5 gives 10.0. A point with
      // no third coordinate falls in bin 0.0.
      val bins = points.groupBy(p => (period(p, time), math.floor(point(p).flatMap(_.lift(2)).getOrElse(0.0) / depth) * depth))
      Ok(toJson(bins.toSeq.sortBy(_._1).map { case ((t, d), ps) =>
        Json.obj("time" -> t, "depth" -> d, "count" -> ps.size, "averages" -> averages(ps)) ++ (if (raw) Json.obj("datapoints" -> ps) else Json.obj())
      }))
    })
  }

  def cacheListAction() = Action(Ok(toJson(Store.cache.values.map(e =>
    Json.obj("id" -> e.id, "query" -> e.query, "created" -> e.created.toString, "count" -> e.count)))))

  def cacheFetchAction(id: String) = Action(Store.cache.get(id).map(e => Ok(e.body).as(e.contentType)).getOrElse(NotFound(toJson(s"Cache entry $id not found"))))

  def cacheInvalidateAction(sensor_id: Option[String], stream_id: Option[String]) = Action {
    val before = Store.cache.size
    // With neither sensor_id nor stream_id the predicate is false for every entry, which clears
    // the whole cache. Otherwise entries naming that sensor or stream are removed.
    Store.cache.filterInPlace((_, e) => (sensor_id.nonEmpty || stream_id.nonEmpty) && !sensor_id.exists(e.sensors) && !stream_id.exists(e.streams))
    Ok(Json.obj("removed" -> (before - Store.cache.size)))
  }

  private def countAll = Json.obj("sensors" -> Store.sensors.size, "streams" -> Store.streams.size, "datapoints" -> Store.datapoints.size)

  def counts() = Action(Ok(countAll))

  /** The geostreams settings, set by Admin.sensorsConfig and read by getConfig. */
  val configKeys = Seq("sensors", "sensor", "parameters", "parameter")

  def getConfig() = Action {
    val defaults = ConfigFactory.load().getConfig("geostream.defaults")
    // A stored configuration value wins over geostream.defaults. A key missing from both makes
    // getString throw.
    Ok(toJson(configKeys.map(k => k -> Store.configuration.getOrElse(k, defaults.getString(k))).toMap))
  }

  def deleteAll() = Action {
    // The counts are taken before the maps are cleared, so the reply shows what was dropped.
    val dropped = countAll
    Seq(Store.sensors, Store.streams, Store.datapoints).foreach(_.clear())
    Store.cache.clear()
    Ok(dropped)
  }
}

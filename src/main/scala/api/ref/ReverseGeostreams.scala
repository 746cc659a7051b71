/*
 * Describes the Geostreams HTTP endpoints as handler references. Each method takes the same
 * arguments as the matching api.Geostreams action, calls that action to get its handler, and pairs
 * the result with a HandlerDef. The HandlerDef records the controller name, method name, parameter
 * classes, HTTP verb, a comment string and the path pattern. Every path is built by prepending the
 * route prefix, imported as _prefix, to a relative path. No state is kept between calls, so the
 * methods can be called in any order.
 */
import api.ref.Routes.{prefix => _prefix}
import play.core.Router.HandlerDef

import play.api.mvc._

package api.ref {

  /**
   * Every member follows one shape: new HandlerRef(controllerCall, HandlerDef(this,
   * "api.Geostreams", name, paramClasses, verb, comment, path)). To add an endpoint, keep the name
   * string equal to the controller method and list the parameter classes in argument order.
   */
  class ReverseGeostreams {


    /**
     * The path is plain concatenation with no separator added. With a prefix of "/", this becomes
     * "/api/geostreams/sensors/update".
     */
    def updateStatisticsStreamSensor(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.updateStatisticsStreamSensor(), HandlerDef(this, "api.Geostreams", "updateStatisticsStreamSensor", Seq(), "GET", "", _prefix + "api/geostreams/sensors/update")
    )
                        

    def cacheListAction(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.cacheListAction(), HandlerDef(this, "api.Geostreams", "cacheListAction", Seq(), "GET", "", _prefix + "api/geostreams/cache")
    )
                        

    /**
     * This is the only entry whose comment argument is a multi-line banner rather than "". The one
     * Boolean parameter is recorded as classOf[Boolean], which in Scala is the primitive boolean
     * class.
     */
    def addDatapoint(invalidateCache:Boolean): HandlerRef[_] = new HandlerRef(
      api.Geostreams.addDatapoint(invalidateCache), HandlerDef(this, "api.Geostreams", "addDatapoint", Seq(classOf[Boolean]), "POST", """ ----------------------------------------------------------------------
 GEOSTREAMS ENDPOINT
 ----------------------------------------------------------------------""", _prefix + "api/geostreams/datapoints")
    )
                        

    /**
     * In "$id<[^/]+>", the id segment is one or more non-slash characters.
     * "api/geostreams/sensors/42/streams" binds id to "42", while an empty id or one containing
     * "/" does not fit.
     */
    def getSensorStreams(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.getSensorStreams(id), HandlerDef(this, "api.Geostreams", "getSensorStreams", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/sensors/$id<[^/]+>/streams")
    )
                        

    /**
     * Generic types are erased on the JVM, so each classOf[Option[String]] is just the Option
     * class. The three optional filters are therefore indistinguishable in the recorded types and
     * are told apart only by position.
     */
    def searchSensors(geocode:Option[String], sensor_name:Option[String], geojson:Option[String]): HandlerRef[_] = new HandlerRef(
      api.Geostreams.searchSensors(geocode, sensor_name, geojson), HandlerDef(this, "api.Geostreams", "searchSensors", Seq(classOf[Option[String]], classOf[Option[String]], classOf[Option[String]]), "GET", "", _prefix + "api/geostreams/sensors")
    )
                        

    def getSensorStatistics(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.getSensorStatistics(id), HandlerDef(this, "api.Geostreams", "getSensorStatistics", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/sensors/$id<[^/]+>/stats")
    )
                        

    def createStream(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.createStream(), HandlerDef(this, "api.Geostreams", "createStream", Seq(), "POST", "", _prefix + "api/geostreams/streams")
    )
                        

    /**
     * This shares the "api/geostreams/cache" base with cacheListAction, which lists entries, and
     * cacheInvalidateAction. Here one extra segment is captured as id.
     */
    def cacheFetchAction(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.cacheFetchAction(id), HandlerDef(this, "api.Geostreams", "cacheFetchAction", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/cache/$id<[^/]+>")
    )
                        

    def getConfig(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.getConfig(), HandlerDef(this, "api.Geostreams", "getConfig", Seq(), "GET", "", _prefix + "api/geostreams/config")
    )
                        

    /**
     * The parameter Seq holds 15 classes, one per argument in the same order: String, five
     * Options, two Lists, String, Option, Boolean, two Options, String, Option. Reordering
     * arguments without reordering the Seq would mismatch the recorded signature.
     */
    def searchDatapoints(operator:String, since:Option[String], until:Option[String], geocode:Option[String], stream_id:Option[String], sensor_id:Option[String], sources:List[String], attributes:List[String], format:String, semi:Option[String], onlyCount:Boolean, window_start:Option[String], window_end:Option[String], binning:String, geojson:Option[String]): HandlerRef[_] = new HandlerRef(
      api.Geostreams.searchDatapoints(operator, since, until, geocode, stream_id, sensor_id, sources, attributes, format, semi, onlyCount, window_start, window_end, binning, geojson), HandlerDef(this, "api.Geostreams", "searchDatapoints", Seq(classOf[String], classOf[Option[String]], classOf[Option[String]], classOf[Option[String]], classOf[Option[String]], classOf[Option[String]], classOf[List[String]], classOf[List[String]], classOf[String], classOf[Option[String]], classOf[Boolean], classOf[Option[String]], classOf[Option[String]], classOf[String], classOf[Option[String]]), "GET", "", _prefix + "api/geostreams/datapoints")
    )
                        

    /**
     * Two segments, time and depth, are captured from the path. depth is recorded as the primitive
     * double class, and the other eight arguments do not appear in the path pattern.
     */
    def binDatapoints(time:String, depth:Double, raw:Boolean, since:Option[String], until:Option[String], geocode:Option[String], stream_id:Option[String], sensor_id:Option[String], sources:List[String], attributes:List[String]): HandlerRef[_] = new HandlerRef(
      api.Geostreams.binDatapoints(time, depth, raw, since, until, geocode, stream_id, sensor_id, sources, attributes), HandlerDef(this, "api.Geostreams", "binDatapoints", Seq(classOf[String], classOf[Double], classOf[Boolean], classOf[Option[String]], classOf[Option[String]], classOf[Option[String]], classOf[Option[String]], classOf[Option[String]], classOf[List[String]], classOf[List[String]]), "GET", "", _prefix + "api/geostreams/datapoints/bin/$time<[^/]+>/$depth<[^/]+>")
    )
                        

    /**
     * This uses a GET verb even though the name suggests an update. The same holds for the sensor
     * and all-sensor variants and for cache invalidation.
     */
    def updateStatisticsStream(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.updateStatisticsStream(id), HandlerDef(this, "api.Geostreams", "updateStatisticsStream", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/streams/$id<[^/]+>/update")
    )
                        

    def updateStatisticsSensor(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.updateStatisticsSensor(id), HandlerDef(this, "api.Geostreams", "updateStatisticsSensor", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/sensors/$id<[^/]+>/update")
    )
                        

    def getStream(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.getStream(id), HandlerDef(this, "api.Geostreams", "getStream", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/streams/$id<[^/]+>")
    )
                        

    def createSensor(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.createSensor(), HandlerDef(this, "api.Geostreams", "createSensor", Seq(), "POST", "", _prefix + "api/geostreams/sensors")
    )
                        

    /**
     * This entry takes no arguments and uses the DELETE verb on the fixed "dropall" segment,
     * unlike deleteSensor, deleteStream and deleteDatapoint, which each capture an id.
     */
    def deleteAll(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.deleteAll(), HandlerDef(this, "api.Geostreams", "deleteAll", Seq(), "DELETE", "", _prefix + "api/geostreams/dropall")
    )
                        

    /**
     * This shares the "sensors/$id" pattern with deleteSensor and updateSensorMetadata. The three
     * differ only in verb (GET, DELETE, PUT), so a HandlerDef's verb and path must be read
     * together.
     */
    def getSensor(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.getSensor(id), HandlerDef(this, "api.Geostreams", "getSensor", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/sensors/$id<[^/]+>")
    )
                        

    def searchStreams(geocode:Option[String], stream_name:Option[String], geojson:Option[String]): HandlerRef[_] = new HandlerRef(
      api.Geostreams.searchStreams(geocode, stream_name, geojson), HandlerDef(this, "api.Geostreams", "searchStreams", Seq(classOf[Option[String]], classOf[Option[String]], classOf[Option[String]]), "GET", "", _prefix + "api/geostreams/streams")
    )
                        

    def deleteSensor(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.deleteSensor(id), HandlerDef(this, "api.Geostreams", "deleteSensor", Seq(classOf[String]), "DELETE", "", _prefix + "api/geostreams/sensors/$id<[^/]+>")
    )
                        

    def deleteStream(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.deleteStream(id), HandlerDef(this, "api.Geostreams", "deleteStream", Seq(classOf[String]), "DELETE", "", _prefix + "api/geostreams/streams/$id<[^/]+>")
    )
                        

    def counts(): HandlerRef[_] = new HandlerRef(
      api.Geostreams.counts(), HandlerDef(this, "api.Geostreams", "counts", Seq(), "GET", "", _prefix + "api/geostreams/counts")
    )
                        

    /**
     * This is a PUT with only the id in the path, so any new metadata is not among the recorded
     * parameters.
     */
    def updateSensorMetadata(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.updateSensorMetadata(id), HandlerDef(this, "api.Geostreams", "updateSensorMetadata", Seq(classOf[String]), "PUT", "", _prefix + "api/geostreams/sensors/$id<[^/]+>")
    )
                        

    /**
     * Both filters are Options, so either, both or neither may be given. Their recorded classes
     * are both Option, with order sensor_id then stream_id.
     */
    def cacheInvalidateAction(sensor_id:Option[String], stream_id:Option[String]): HandlerRef[_] = new HandlerRef(
      api.Geostreams.cacheInvalidateAction(sensor_id, stream_id), HandlerDef(this, "api.Geostreams", "cacheInvalidateAction", Seq(classOf[Option[String]], classOf[Option[String]]), "GET", "", _prefix + "api/geostreams/cache/invalidate")
    )
                        

    /**
     * The verb is PUT, although the name says patch. The stream path "streams/$id" is shared with
     * getStream (GET) and deleteStream (DELETE).
     */
    def patchStreamMetadata(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.patchStreamMetadata(id), HandlerDef(this, "api.Geostreams", "patchStreamMetadata", Seq(classOf[String]), "PUT", "", _prefix + "api/geostreams/streams/$id<[^/]+>")
    )
                        

    /**
     * This follows the same datapoints base as addDatapoint and searchDatapoints but adds one
     * captured id segment. "api/geostreams/datapoints/7" binds id "7".
     */
    def getDatapoint(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.getDatapoint(id), HandlerDef(this, "api.Geostreams", "getDatapoint", Seq(classOf[String]), "GET", "", _prefix + "api/geostreams/datapoints/$id<[^/]+>")
    )
                        

    /**
     * This is identical in path to getDatapoint, so the DELETE verb alone separates the two.
     */
    def deleteDatapoint(id:String): HandlerRef[_] = new HandlerRef(
      api.Geostreams.deleteDatapoint(id), HandlerDef(this, "api.Geostreams", "deleteDatapoint", Seq(classOf[String]), "DELETE", "", _prefix + "api/geostreams/datapoints/$id<[^/]+>")
    )
                        
  }
}

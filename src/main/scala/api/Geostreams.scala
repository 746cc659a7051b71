package api

object Geostreams extends ApiController {
  def createSensor() = notYet
  def getSensor(id: String) = notYet
  def searchSensors(geocode: Option[String], sensor_name: Option[String], geojson: Option[String]) = notYet
  def updateSensorMetadata(id: String) = notYet
  def deleteSensor(id: String) = notYet
  def getSensorStreams(id: String) = notYet
  def getSensorStatistics(id: String) = notYet
  def createStream() = notYet
  def getStream(id: String) = notYet
  def searchStreams(geocode: Option[String], stream_name: Option[String], geojson: Option[String]) = notYet
  def patchStreamMetadata(id: String) = notYet
  def deleteStream(id: String) = notYet
  def addDatapoint(invalidateCache: Boolean) = notYet
  def getDatapoint(id: String) = notYet
  def deleteDatapoint(id: String) = notYet
  def searchDatapoints(operator: String, since: Option[String], until: Option[String], geocode: Option[String], stream_id: Option[String], sensor_id: Option[String], sources: List[String], attributes: List[String], format: String, semi: Option[String], onlyCount: Boolean, window_start: Option[String], window_end: Option[String], binning: String, geojson: Option[String]) = notYet
  def binDatapoints(time: String, depth: Double, raw: Boolean, since: Option[String], until: Option[String], geocode: Option[String], stream_id: Option[String], sensor_id: Option[String], sources: List[String], attributes: List[String]) = notYet
  def updateStatisticsSensor(id: String) = notYet
  def updateStatisticsStream(id: String) = notYet
  def updateStatisticsStreamSensor() = notYet
  def cacheListAction() = notYet
  def cacheFetchAction(id: String) = notYet
  def cacheInvalidateAction(sensor_id: Option[String], stream_id: Option[String]) = notYet
  def counts() = notYet
  def getConfig() = notYet
  def deleteAll() = notYet
}

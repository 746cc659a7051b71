package models

import java.time.Instant

/** A geostreams query's answer, with the sensors and streams whose datapoints it holds. */
case class CacheEntry(id: String, query: String, body: String, contentType: String, count: Int,
                      sensors: Set[String], streams: Set[String], created: Instant = Instant.now())

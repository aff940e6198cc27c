/*
 * Holds one analytics event in the form sent to the API, with @Json mapping property names to the
 * wire keys, for example eventName to "analyticsEvent". Only eventName, userId and sdkContext must
 * be supplied. When no value is given, each instance gets a new random UUID and a UTC timestamp
 * truncated to whole seconds, so the ISO date-time text carries no fractional part.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Clock
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.ZonedDateTime
import java.util.UUID

/**
 * With codegen on, Moshi uses AnalyticEventForApiJsonAdapter, which honours these constructor
 * defaults through a bit mask.
 */
@JsonClass(generateAdapter = true)
data class AnalyticEventForApi(
    @Json(name = "analyticsEvent") val eventName: String,
    @Json(name = "endUserId") val userId: String,
    @Json(name = "properties") val properties: Properties? = Properties(),
    @Json(name = "streamContext") val streamContext: StreamContext? = null,
    @Json(name = "cardContext") val cardContext: CardContext? = null,
    @Json(name = "eventContext") val eventContext: EventContext = EventContext(),
    @Json(name = "hostContext") val hostContext: HostContext? = HostContext(),
    @Json(name = "sdkContext") val sdkContext: SdkContext,
    @Json(name = "id") val identifier: String = UUID.randomUUID().toString(),
    @Json(name = "timestamp") val timestamp: String = ZonedDateTime.now(Clock.systemUTC())
        .truncatedTo(ChronoUnit.SECONDS)
        .format(DateTimeFormatter.ISO_DATE_TIME)
)

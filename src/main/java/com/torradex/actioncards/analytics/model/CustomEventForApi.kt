/*
 * Describes one custom analytics event as sent to the API: a required name, user id and SDK
 * context, plus optional properties, stream context and card context. Defaults set the type to
 * custom and give each instance a fresh random UUID as id. The timestamp default is the current
 * UTC time cut to whole seconds in ISO date-time form, so 12:30:45.678 is written as a time ending
 * in T12:30:45Z.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Clock
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.ZonedDateTime

@JsonClass(generateAdapter = true)
internal data class CustomEventForApi(
    @Json(name = "eventName") val eventName: String,
    @Json(name = "eventType") val eventType: String = "custom",
    @Json(name = "endUserId") val userId: String,
    @Json(name = "properties") val customEventProperties: Map<String, Any>? = null,
    @Json(name = "streamContext") val streamContext: StreamContext? = null,
    @Json(name = "cardContext") val cardContext: CardContext? = null,
    @Json(name = "eventContext") val eventContext: EventContext = EventContext(),
    @Json(name = "sdkContext") val sdkContext: SdkContext,
    @Json(name = "id") val identifier: String = UUID.randomUUID().toString(),
    @Json(name = "timestamp") val timestamp: String = ZonedDateTime.now(Clock.systemUTC()).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_DATE_TIME),
)

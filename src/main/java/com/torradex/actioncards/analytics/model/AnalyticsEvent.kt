/*
 * Mutable, open analytics event model, used as the Room entity of AACAnalyticsDatabase. It carries
 * more than the API payload: siteId, a free-form customEventProperties map and eventType. Its
 * three mappers project it into other shapes, and each drops the fields that shape lacks. Like the
 * API model, it gets a random UUID and a UTC timestamp in whole seconds when none is passed.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import analytics.AnalyticsEvent2
import analytics.AnalyticsEventType
import org.threeten.bp.Clock
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.ZonedDateTime
import java.util.UUID

@JsonClass(generateAdapter = true)
open class AnalyticsEvent(
    var siteId: String = "",
    @Json(name = "analyticsEvent") var eventName: String,
    @Json(name = "endUserId") var userId: String,
    @Json(name = "properties") var properties: Properties? = Properties(),
    @Json(name = "customEventProperties") var propertiesMap: Map<String, Any>? = null,
    @Json(name = "streamContext") var streamContext: StreamContext? = null,
    @Json(name = "cardContext") var cardContext: CardContext? = null,
    @Json(name = "eventContext") var eventContext: EventContext = EventContext(),
    @Json(name = "hostContext") var hostContext: HostContext? = HostContext(),
    @Json(name = "sdkContext") var sdkContext: SdkContext,
    @Json(name = "id") var identifier: String = UUID.randomUUID().toString(),
    @Json(name = "eventType") var eventType: String? = null,
    @Json(name = "timestamp") var timestamp: String = ZonedDateTime.now(Clock.systemUTC())
        .truncatedTo(ChronoUnit.SECONDS)
        .format(DateTimeFormatter.ISO_DATE_TIME)
) {
    /**
     * The eventName string becomes an AnalyticsEventType, and a name that fromName does not
     * recognise becomes Unknown instead of failing. siteId, propertiesMap and eventType are not
     * carried over.
     */
    fun toEventModel() = AnalyticsEvent2(
        eventName = AnalyticsEventType.Companion.fromName(eventName) ?: AnalyticsEventType.Unknown,
        userId = userId,
        properties = properties,
        streamContext = streamContext,
        cardContext = cardContext,
        eventContext = eventContext,
        hostContext = hostContext,
        sdkContext = this.sdkContext,
        identifier = identifier,
        timestamp = timestamp,
    )

    /**
     * Passing identifier and timestamp explicitly keeps the stored event's id and time, instead of
     * the defaults creating new ones at send time. siteId, propertiesMap and eventType are left
     * out.
     */
    fun toApiEvent() = AnalyticEventForApi(
        eventName = this.eventName,
        userId = this.userId,
        properties = this.properties,
        streamContext = this.streamContext,
        cardContext = this.cardContext,
        eventContext = this.eventContext,
        hostContext = this.hostContext,
        sdkContext = this.sdkContext,
        identifier = this.identifier,
        timestamp = this.timestamp
    )

    /**
     * Sends propertiesMap as customEventProperties. The typed properties and hostContext are not
     * passed, and neither are identifier, timestamp, siteId or eventType.
     */
    internal fun toCustomEventForApi() = CustomEventForApi(
        eventName = this.eventName,
        userId = this.userId,
        customEventProperties = this.propertiesMap,
        streamContext = this.streamContext,
        cardContext = this.cardContext,
        eventContext = this.eventContext,
        sdkContext = this.sdkContext,
    )

}

/*
 * Holds a mutable batch of analytics events, splits it by site and converts it to the API list
 * shapes.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AnalyticsEventList(@Json(name = "data") var events: MutableList<AnalyticsEvent> = mutableListOf()) {

    /**
     * Not part of the JSON; it counts how many leading events the grouping took so that
     * dropConsumed can cut them off.
     */
    @Transient
    private var consumedCount = 0

    private fun dropConsumed() {
        if (consumedCount <= 0) return
        events = events.subList(consumedCount, events.size)
        consumedCount = 0
    }

    /**
     * Puts the events into one new list per distinct siteId, keeping their order, then empties
     * this list. For example, events A1, B1, A2 yield A: [A1, A2] and B: [B1], and events becomes
     * a view with no elements.
     */
    fun groupBySiteId(): HashMap<String, AnalyticsEventList?> {
        consumedCount = events.size
        val eventsToProcess = events.subList(0, consumedCount)
        val groupedMap: HashMap<String, AnalyticsEventList?> = HashMap()
        for (siteId in eventsToProcess.map { it.siteId }.toSet()) {
            groupedMap[siteId] = AnalyticsEventList(
                eventsToProcess.filter { it.siteId == siteId }.toMutableList())
        }
        dropConsumed()
        return groupedMap
    }

    fun isEmpty(): Boolean = events.isEmpty()

    fun toApiList(): AnalyticsEventListForApi =
        AnalyticsEventListForApi(events.map { it.toApiEvent() })

    internal fun toCustomEventApiList(): CustomEventListForApi =
        CustomEventListForApi(events.map { it.toCustomEventForApi() })

    fun getEventIds(): List<String> = events.map { it.identifier }
}

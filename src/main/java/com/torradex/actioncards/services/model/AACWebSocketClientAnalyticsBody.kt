package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass
import com.torradex.actioncards.analytics.model.AnalyticEventForApi

/**
 * The data of an "events" client message.
 */
@JsonClass(generateAdapter = true)
internal class AACWebSocketClientAnalyticsBody(val events: List<AnalyticEventForApi>)

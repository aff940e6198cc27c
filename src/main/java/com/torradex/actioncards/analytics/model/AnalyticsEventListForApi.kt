/*
 * Wraps API-ready events under a JSON data key, defaulting to an empty list.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AnalyticsEventListForApi(@Json(name = "data") val events: List<AnalyticEventForApi> = emptyList())

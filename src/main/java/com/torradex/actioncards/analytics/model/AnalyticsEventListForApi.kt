package com.torradex.actioncards.analytics.model

import jk.Json
import jk.JsonClass

/**
 * A missing "data" key yields an empty list.
 */
@JsonClass(generateAdapter = true)
class AnalyticsEventListForApi(@Json(name = "data") val events: List<AnalyticEventForApi> = emptyList())

package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SDK-related context for events.
 */
@JsonClass(generateAdapter = true)
data class SdkContext(
    @Json(name = "containerId") val containerId: String? = null,
)

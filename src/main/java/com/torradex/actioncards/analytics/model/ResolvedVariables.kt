package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Resolved variables, serialized under short keys.
 */
@JsonClass(generateAdapter = true)
class ResolvedVariables(
    @Json(name = "a") val first: String? = null,
    @Json(name = "b") val second: String? = null,
    @Json(name = "c") val third: String? = null,
)

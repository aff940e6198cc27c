package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Event context holding the user's local timestamp.
 */
@JsonClass(generateAdapter = true)
data class EventContext(
    // Defaults to the current time, truncated to seconds, as an ISO offset date-time.
    @Json(name = "userLocalTimestamp")
    val userLocalTimestamp: String = wo.t_2.U()
        .l0(ap.b_2.SECONDS)
        .A(yo.b_2.o),
)

package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Event context holding the user's local timestamp.
 */
@JsonClass(generateAdapter = true)
data class EventContext(
    // Defaults to the current time, truncated to seconds, as an ISO offset date-time.
    @Json(name = "userLocalTimestamp")
    val userLocalTimestamp: String = ZonedDateTime.now()
        .truncatedTo(ChronoUnit.SECONDS)
        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
)

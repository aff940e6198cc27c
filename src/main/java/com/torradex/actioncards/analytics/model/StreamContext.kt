/*
 * Describes where a card sits for analytics: its position in the stream, the total and visible
 * stream lengths, and whether it is shown as a stream or a single card. Every field is optional in
 * JSON.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Stream context for card analytics.
 */
@JsonClass(generateAdapter = true)
data class StreamContext(
    @Json(name = "cardPositionInStream") val cardPositionInStream: Int? = null,
    @Json(name = "streamLength") val streamLength: Int? = null,
    @Json(name = "streamLengthVisible") val streamLengthVisible: Int? = null,
    @Json(name = "displayMode") val displayMode: String? = null,
) {
    companion object {
        /**
         * Unlike the constructor, create always sets displayMode: "stream" when isStream is true
         * and "single" otherwise. The other arguments pass through unchanged.
         */
        fun create(
            cardPosition: Int? = null,
            streamLength: Int? = null,
            visibleStreamLength: Int? = null,
            isStream: Boolean,
        ) = StreamContext(
            cardPositionInStream = cardPosition,
            streamLength = streamLength,
            streamLengthVisible = visibleStreamLength,
            displayMode = if (isStream) "stream" else "single",
        )
    }
}

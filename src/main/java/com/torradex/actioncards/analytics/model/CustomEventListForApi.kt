/*
 * Wraps events under the JSON key data, defaulting to an empty list; outside code can read the
 * list but not reassign it.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class CustomEventListForApi (
    @Json(name="data") events: List<CustomEventForApi> = listOf()
) {
    var events: List<CustomEventForApi> = events
        private set
}

/*
 * Holds an optional batchId plus arrays of processed events and API errors, each array defaulting
 * to empty when absent.
 */
package com.torradex.actioncards.sdk.events

import com.torradex.actioncards.sdk.common.ApiError
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AACEventResponse(
        val batchId: String? = null,
        val processedEvents: Array<AACProcessedEvent> = emptyArray(),
        val errors: Array<ApiError> = emptyArray()
)

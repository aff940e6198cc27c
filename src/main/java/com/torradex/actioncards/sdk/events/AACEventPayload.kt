/*
 * Named event with an optional lifecycle id and a payload; Moshi generates its JSON adapter.
 */
package com.torradex.actioncards.sdk.events

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AACEventPayload (
    val name: String,
    var lifecycleId : String? = null,
    val payload: AACEventPayloadData = AACEventPayloadData(),
)

package com.torradex.actioncards.sdk.events

import com.squareup.moshi.JsonClass

/**
 * The body of POST /event: {"data": payload}.
 */
@JsonClass(generateAdapter = true)
internal class AACEventPayloadBody(val data: AACEventPayload)

package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * The data of an "events-processed" server message: the ids of the analytics events received.
 */
@JsonClass(generateAdapter = true)
internal class AACWebsocketServerEventsProcessedBody(val eventIds: List<String>)

package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * Body of the websocket server response parsed into [AACWebsocketServerCardUpdateBody].
 */
@JsonClass(generateAdapter = true)
internal data class AACWebsocketServerCardUpdateBody(
    val updates: List<AACWebsocketServerCardUpdate> = listOf()
)

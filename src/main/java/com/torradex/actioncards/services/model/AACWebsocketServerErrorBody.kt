package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * Body of an error message sent by the Websocket server.
 */
@JsonClass(generateAdapter = true)
internal data class AACWebsocketServerErrorBody(
    val errorType: String? = "",
    val subscriptionId: String? = null,
    val errorMessage: String? = null,
    val messageId: String? = null,
)

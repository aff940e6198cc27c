package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * The data of an "unsubscribe" client message.
 */
@JsonClass(generateAdapter = true)
internal class AACWebsocketClientUnsubscribeBody(val subscriptionIds: List<String>)

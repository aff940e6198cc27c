package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

/**
 * The data of a "subscribe" client message.
 */
@JsonClass(generateAdapter = true)
internal class AACWebsocketClientSubscriptionBody(val subscriptions: List<AACWebsocketClientSubscription>)

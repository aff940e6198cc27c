/*
 * Holds the payloads of server card updates. Every kind carries the subscriptionId it belongs to,
 * passed to the base class, and update and remove also carry an actionType that is empty when the
 * server omits it.
 */
package com.torradex.actioncards.services.model

import com.torradex.actioncards.feed.data.model.Card
import com.squareup.moshi.JsonClass

internal sealed class AACWebsocketServerCardUpdateData(val subscriptionId: String) {
    @JsonClass(generateAdapter = true)
    internal class UpdateCard(
        subscriptionId: String,
        val cardInstance: Card,
        val actionType: String = ""
    ) : AACWebsocketServerCardUpdateData(subscriptionId)

    @JsonClass(generateAdapter = true)
    internal class RemoveCard(
        subscriptionId: String,
        val cardInstanceId: String,
        val actionType: String = ""
    ) : AACWebsocketServerCardUpdateData(subscriptionId)

    @JsonClass(generateAdapter = true)
    internal class ReplaceFeed(
        subscriptionId: String,
        val cardInstances: AACWebsocketServerCardInstances
    ) : AACWebsocketServerCardUpdateData(subscriptionId)
}

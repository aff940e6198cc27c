/*
 * Models one card update pushed by the server. The update-card, remove-card and replace-feed kinds
 * each wrap the matching payload from AACWebsocketServerCardUpdateData, while Unsupported carries
 * no data.
 */
package com.torradex.actioncards.services.model

import com.squareup.moshi.JsonClass

internal sealed class AACWebsocketServerCardUpdate(private val type: String) {
    @JsonClass(generateAdapter = true)
    internal class UpdateCard(
        val data: AACWebsocketServerCardUpdateData.UpdateCard
    ) : AACWebsocketServerCardUpdate("update-card")

    @JsonClass(generateAdapter = true)
    internal class RemoveCard(
        val data: AACWebsocketServerCardUpdateData.RemoveCard
    ) : AACWebsocketServerCardUpdate("remove-card")

    @JsonClass(generateAdapter = true)
    internal class ReplaceFeed(
        val data: AACWebsocketServerCardUpdateData.ReplaceFeed
    ) : AACWebsocketServerCardUpdate("replace-feed")

    /**
     * Holds only its type string, so there is no payload to read.
     */
    @JsonClass(generateAdapter = true)
    internal class Unsupported : AACWebsocketServerCardUpdate(
        "unsupported"
    )
}

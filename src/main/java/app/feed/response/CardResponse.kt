package app.feed.response

import com.torradex.actioncards.feed.data.model.CardResponseFormat

/** The values a user submitted on a card, as sent to the server's response endpoint. */
class CardResponse(val cardInstanceId: String, val values: Map<String, Any?>) {
    /** The request body; the stream container id is filled in by the remote service. */
    @Suppress("UNCHECKED_CAST")
    val format: CardResponseFormat
        get() = CardResponseFormat(cardInstanceId, values as Map<String, Any>)
}

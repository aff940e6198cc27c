package com.torradex.actioncards.services.model

import com.torradex.actioncards.feed.lib.SingleToArray
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import logging.Logger

/**
 * A abstract sealed class representation of Atomic Action Cards Websocket server messages.
 */
internal sealed class AACWebsocketServerMessage(private val messageType: String) {

    /**
     * Error Websocket server message.
     */
    @JsonClass(generateAdapter = true)
    class Error(val body: AACWebsocketServerErrorBody?) :
        AACWebsocketServerMessage("error")

    /**
     * Token expiry Websocket server message.
     */
    @JsonClass(generateAdapter = true)
    class TokenExpiry : AACWebsocketServerMessage("token-expiry")

    /**
     * Update cards websocket server message.
     */
    @JsonClass(generateAdapter = true)
    class UpdateCards(val body: AACWebsocketServerCardUpdateBody?) :
        AACWebsocketServerMessage("update-cards")

    /**
     * Auth success websocket server message.
     */
    @JsonClass(generateAdapter = true)
    class AuthSuccess : AACWebsocketServerMessage("auth-success")

    /**
     * Events processed websocket server message.
     */
    @JsonClass(generateAdapter = true)
    class EventsProcessed(val data: AACWebsocketServerEventsProcessedBody) :
        AACWebsocketServerMessage("events-processed")

    /**
     * Unsupported message type.
     */
    @JsonClass(generateAdapter = true)
    class Unsupported : AACWebsocketServerMessage("unsupported")

    companion object {
        /**
         * Built once and shared by every fromJson call. Both polymorphic factories and
         * SingleToArray.SingleToArrayJsonAdapter.FACTORY sit on one Moshi, so nested card updates inside
         * UpdateCards resolve through the second factory.
         */
        private val jsonAdapter = Moshi.Builder()
            .add(
                PolymorphicJsonAdapterFactory.of(
                    AACWebsocketServerMessage::class.java,
                    "messageType"
                )
                    .withSubtype(Error::class.java, "error")
                    .withSubtype(TokenExpiry::class.java, "token-expiry")
                    .withSubtype(UpdateCards::class.java, "update-cards")
                    .withSubtype(AuthSuccess::class.java, "auth-success")
                    .withSubtype(EventsProcessed::class.java, "events-processed")
                    .withDefaultValue(Unsupported())
            )
            .add(
                PolymorphicJsonAdapterFactory.of(
                    AACWebsocketServerCardUpdate::class.java,
                    "type"
                )
                    .withSubtype(AACWebsocketServerCardUpdate.ReplaceFeed::class.java, "replace-feed")
                    .withSubtype(AACWebsocketServerCardUpdate.UpdateCard::class.java, "update-card")
                    .withSubtype(AACWebsocketServerCardUpdate.RemoveCard::class.java, "remove-card")
                    .withDefaultValue(AACWebsocketServerCardUpdate.Unsupported())
            )
            .add(SingleToArray.SingleToArrayJsonAdapter.FACTORY)
            // EventsProcessed has no generated adapter; this reads its Kotlin properties.
            .add(KotlinJsonAdapterFactory())
            .build().adapter(AACWebsocketServerMessage::class.java)

        /**
         * Attempt to convert JSON string to a Websocket message object.
         * @param [json] JSON string from the Websocket.
         * @return [AACWebsocketServerMessage] object, or null if the message is unsupported or cannot be parsed.
         */
        internal fun fromJson(json: String): AACWebsocketServerMessage? {
            return try {
                // Unsupported is mapped to null, so callers cannot tell an unknown type from a
                // parse failure.
                when (val wsMessageObj = jsonAdapter.fromJson(json)) {
                    is Unsupported -> null
                    else -> wsMessageObj
                }
            } catch (e: Exception) {
                // Any exception during parsing is logged and swallowed; this method never throws
                // for bad input.
                Logger.error(e, "Failed to convert JSON string to a Websocket message object.")
                null
            }
        }

    }
}

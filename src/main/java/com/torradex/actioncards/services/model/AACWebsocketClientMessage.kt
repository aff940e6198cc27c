/*
 * Builds the JSON text of the outgoing websocket messages. Each subclass wraps one payload, and
 * toJson runs it through one shared Moshi adapter that tags the object with a messageType label
 * taken from its registered subtype. Each message also gets a fresh lowercase UUID as its
 * messageId when it is created.
 */
package com.torradex.actioncards.services.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import logging.Logger
import java.util.Locale
import java.util.UUID

/**
 * Class holding information about different messages, client websocket could send.
 */
internal sealed class AACWebsocketClientMessage(private val messageType: String = "") {
    /**
     * Assigned at construction, so two messages built from the same payload still carry different
     * ids.
     */
    @Json(name = "messageId")
    var messageId: String = UUID.randomUUID().toString().lowercase(Locale.getDefault())

    /**
     * Returns null instead of throwing on any failure, such as a subclass missing from the
     * withSubtype list below, which the polymorphic adapter rejects. The messageType string only
     * names the message in the log.
     */
    internal open fun toJson() : String? = try {
        adapter.toJson(this)
    } catch (exception: Exception) {
        Logger.error(exception, "Failed to convert Websocket client message to string (message was of type $messageType).")
        null
    }

    @JsonClass(generateAdapter = true)
    internal class Auth(
        val authToken: String
    ) : AACWebsocketClientMessage("auth")

    @JsonClass(generateAdapter = true)
    internal class WebsocketAnalyticEvent(
        val data: AACWebSocketClientAnalyticsBody
    ) : AACWebsocketClientMessage("events")

    @JsonClass(generateAdapter = true)
    internal class Subscribe(
        val data: AACWebsocketClientSubscriptionBody
    ) : AACWebsocketClientMessage("subscribe")

    @JsonClass(generateAdapter = true)
    internal class Unsubscribe(
        val data: AACWebsocketClientUnsubscribeBody
    ) : AACWebsocketClientMessage("unsubscribe")

    private companion object {
        /**
         * Built once, when the companion is first used, and shared by every message. The JSON
         * label comes from each withSubtype string, not from the messageType constructor value, so
         * a new message class has to be added here as well.
         */
        private val adapter = Moshi.Builder()
            .add(
                PolymorphicJsonAdapterFactory.of(
                    AACWebsocketClientMessage::class.java,
                    "messageType"
                )
                    .withSubtype(
                        Auth::class.java,
                        "auth"
                    )
                    .withSubtype(
                        Subscribe::class.java,
                        "subscribe"
                    )
                    .withSubtype(
                        Unsubscribe::class.java,
                        "unsubscribe"
                    )
                    .withSubtype(
                        WebsocketAnalyticEvent::class.java,
                        "events"
                    )
            )
            .add(AACFilterAdapter())
            // The four messages have no generated adapter; this reads their Kotlin properties.
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(AACWebsocketClientMessage::class.java)
    }
}

/*
 * Tests the websocket protocol's JSON in both directions. AACWebsocketServerMessage.fromJson
 * parses server messages into typed subclasses, and toJson writes client messages. The first test
 * reads one message of each server type, plus an unknown type and malformed text, then follows the
 * nested card updates down to card instances. The second builds each client message, parses its
 * output back, checks the messageId and messageType, and reads the nested field names the server
 * expects. Robolectric supplies the Android classes, org.json among them.
 */
package com.torradex.actioncards.services.model

import com.torradex.actioncards.analytics.model.AnalyticEventForApi
import com.torradex.actioncards.analytics.model.SdkContext
import app.card.CardFilter
import app.card.CardProperty
import meltevex.AACFilter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebSocketMessagesTest {
    /**
     * A minimal card instance, reused in the update messages. Its runtime variable gives
     * defaultValue as a single string, and the parser is expected to turn that into a one-element
     * list.
     */
    private val card = """{"instance":{"id":"c1","eventName":"e","lifecycleId":"l","status":"active"},
        "runtimeVariables":[{"name":"n","defaultValue":"d"}]}"""

    /**
     * Wraps data in the envelope that fromJson expects. When data is null the data key is left
     * out, as for token-expiry and auth-success. For example, read("x", "{}") builds
     * {"messageType":"x","data":{}}.
     */
    private fun read(type: String, data: String?) = AACWebsocketServerMessage.fromJson(
        """{"messageType":"$type"${if (data == null) "" else ",\"data\":$data"}}"""
    )

    @Test
    fun readsEachServerMessageType() {
        // The error body's four fields are compared in order: errorType, subscriptionId,
        // errorMessage, messageId.
        val error = read("error", """{"errorType":"auth","subscriptionId":"s","errorMessage":"m","messageId":"i"}""")
        assertEquals(AACWebsocketServerErrorBody("auth", "s", "m", "i"), (error as AACWebsocketServerMessage.Error).body)
        assertTrue(read("token-expiry", null) is AACWebsocketServerMessage.TokenExpiry)
        assertTrue(read("auth-success", null) is AACWebsocketServerMessage.AuthSuccess)
        val processed = read("events-processed", """{"eventIds":["a","b"]}""") as AACWebsocketServerMessage.EventsProcessed
        assertEquals(listOf("a", "b"), processed.data.eventIds)
        // An unknown messageType and text that is not JSON both give null rather than an
        // exception.
        assertNull(read("something-new", "{}"))
        assertNull(AACWebsocketServerMessage.fromJson("not json"))

        // One message carries four updates: three known kinds and one unknown. The unknown one
        // must parse as Unsupported while the other three still parse normally.
        val updates = (read("update-cards", """{"updates":[
            {"type":"replace-feed","data":{"subscriptionId":"s","cardInstances":{"instances":[$card],"totalCards":1}}},
            {"type":"update-card","data":{"subscriptionId":"s","cardInstance":$card,"actionType":"a"}},
            {"type":"remove-card","data":{"subscriptionId":"s","cardInstanceId":"c1"}},
            {"type":"later-kind","data":{}}]}""") as AACWebsocketServerMessage.UpdateCards).body!!.updates
        val feed = (updates[0] as AACWebsocketServerCardUpdate.ReplaceFeed).data
        assertEquals("s", feed.subscriptionId)
        // cardInstances turns into a card feed through toCardFeed, and its single card keeps the
        // instance id.
        assertEquals("c1", feed.cardInstances.toCardFeed().cardInstances.single().instance.id)
        val updated = (updates[1] as AACWebsocketServerCardUpdate.UpdateCard).data
        assertEquals(listOf("d"), updated.cardInstance.runtimeVariables.single().defaultValue)
        assertEquals("c1", (updates[2] as AACWebsocketServerCardUpdate.RemoveCard).data.cardInstanceId)
        assertTrue(updates[3] is AACWebsocketServerCardUpdate.Unsupported)
    }

    @Test
    fun writesEachClientMessage() {
        // Parses each message's output back, and requires the messageId to appear unchanged in it.
        fun write(message: AACWebsocketClientMessage): JSONObject {
            val json = JSONObject(message.toJson()!!)
            assertEquals(message.messageId, json.getString("messageId"))
            return json
        }
        val auth = write(AACWebsocketClientMessage.Auth("token"))
        assertEquals("auth", auth.getString("messageType"))
        assertEquals("token", auth.getString("authToken"))

        // One subscription with two filters: priority at least 3, and the variable vip equal to
        // true.
        val subscribe = write(AACWebsocketClientMessage.Subscribe(AACWebsocketClientSubscriptionBody(listOf(
            AACWebsocketClientSubscription("container", "sub", AACFilter(listOf(CardFilter.gte(CardProperty.ofPriority(3)), CardFilter.eq(CardProperty.ofVariable("vip", true)))))))))
        assertEquals("subscribe", subscribe.getString("messageType"))
        val subscription = subscribe.getJSONObject("data").getJSONArray("subscriptions").getJSONObject(0)
        assertEquals("container", subscription.getString("streamContainerId"))
        assertEquals("sub", subscription.getString("subscriptionId"))
        // Filters are flattened into keys of the form property__operator, such as
        // metadata.priority__gte. The priority stays a number, while the boolean variable is
        // written as the string "true".
        assertEquals(3, subscription.getJSONObject("filters").getInt("metadata.priority__gte"))
        assertEquals("true", subscription.getJSONObject("filters").get("variables.vip__eq"))

        val unsubscribe = write(AACWebsocketClientMessage.Unsubscribe(AACWebsocketClientUnsubscribeBody(listOf("sub"))))
        assertEquals("unsubscribe", unsubscribe.getString("messageType"))
        assertEquals("sub", unsubscribe.getJSONObject("data").getJSONArray("subscriptionIds").getString(0))

        // An event with a name, a user id and an SDK context that names the container.
        val event = AnalyticEventForApi(eventName = "card-displayed", userId = "u", sdkContext = SdkContext("container"))
        val events = write(AACWebsocketClientMessage.WebsocketAnalyticEvent(AACWebSocketClientAnalyticsBody(listOf(event))))
        assertEquals("events", events.getString("messageType"))
        val sent = events.getJSONObject("data").getJSONArray("events").getJSONObject(0)
        // In the output, the event name sits under analyticsEvent and the event's identifier under
        // id.
        assertEquals("card-displayed", sent.getString("analyticsEvent"))
        assertEquals(event.identifier, sent.getString("id"))
        assertEquals("container", sent.getJSONObject("sdkContext").getString("containerId"))
    }
}

/*
 * Drives card actions and a custom event through the bridge module as JavaScript would. It then
 * checks both the platform's recorded requests and the SDK events relayed back to JavaScript.
 * BridgeHost.start logs in first. observeSDKEventsInternal is called before the actions so that
 * the events they cause are relayed as MELTEVEXEventEmitted.
 */
package io.atomic.rn.actioncards

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import io.atomic.rn.actioncards.BridgeHost.recorded
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.settled
import io.atomic.rn.actioncards.BridgeHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.rn.ShadowArguments

/** Card actions and a custom event as JavaScript sends them, and the SDK's events it observes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class CardActionJobsTest {
    /**
     * Returns the first relayed SDK event with the given eventType, or null while none has
     * arrived.
     */
    private fun sdkEvent(type: String) = rn.events("MELTEVEXEventEmitted").map { it as ReadableMap }.firstOrNull { it.getString("eventType") == type }

    @Test
    fun cardActionsAndEventsReachThePlatform() {
        val session = BridgeHost.start()
        session.observeSDKEventsInternal()

        // snoozeTimeInSeconds is passed as a Double, the form in which JavaScript numbers cross
        // the bridge.
        val snooze = settled { session.onCardActionInternal(JavaOnlyMap.of("type", "snooze", "streamContainerId", "main-feed", "cardInstanceId", "card-offer", "snoozeTimeInSeconds", 60.0), it) }
        val submit = settled { session.onCardActionInternal(JavaOnlyMap.of("type", "submit", "streamContainerId", "main-feed", "cardInstanceId", "card-survey", "payload", JavaOnlyMap.of("comment", "Fine")), it) }
        val custom = settled { session.sendCustomEventInternal(JavaOnlyMap.of("eventName", "reward-claimed", "properties", JavaOnlyMap.of("points", "5")), it) }

        assertEquals(listOf(true, true, true), listOf(snooze.resolved, submit.resolved, custom.resolved))
        // The submitted payload reaches the response endpoint as the request's values.
        assertEquals(mapOf("comment" to "Fine"), recorded("response").last().body["values"])
        // Snoozed for a minute and submitted, only the welcome card is left
        assertEquals(1, settled { session.requestCardCountInternal("main-feed", it) }.value)
        // SDK events arrive asynchronously, so the looper runs until both have been relayed.
        waitFor("the SDK's events") { sdkEvent("cardSnoozed") != null && sdkEvent("cardCompleted") != null }
        assertEquals("card-survey", sdkEvent("cardCompleted")!!.getString("cardInstanceId"))
        // submittedValues reaches JavaScript as a JSON string, not as a map.
        assertEquals("{\"comment\":\"Fine\"}", sdkEvent("cardCompleted")!!.getString("submittedValues"))
        assertEquals("card-offer", sdkEvent("cardSnoozed")!!.getString("cardInstanceId"))
    }
}

/*
 * End-to-end tests of analytics through the SDK session and the platform server it starts. A
 * viewed card is stored and reported to the host's session listener. When the alarm and the job
 * run, it is uploaded and its row removed. With an authenticated socket the event goes over the
 * socket and the row stays. A failed upload keeps its rows, a custom event goes with the custom
 * batch, and sendEvent's listener gets the server's processed events or its error. Tests that
 * switch the site restore SITE and drop that site's rows in finally, so later tests' uploads are
 * not affected.
 */
package meltevex.global

import analytics.AnalyticsEventType
import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.feed.ui.CardFeedViewModel as CardFeedAnalyticsViewModel
import app.identity.ActionCardsSdk
import app.identity.CardAction
import app.identity.CustomEvent
import app.identity.StreamContainer
import com.torradex.actioncards.analytics.services.poll.AnalyticsScheduledService
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.sdk.events.AACEventPayload
import com.torradex.actioncards.sdk.events.AACProcessedEvent
import meltevex.global.SdkTestSession.SITE
import meltevex.global.SdkTestSession.USER
import meltevex.global.SdkTestSession.events
import meltevex.global.SdkTestSession.io
import meltevex.global.SdkTestSession.koin
import meltevex.global.SdkTestSession.recorded
import meltevex.global.SdkTestSession.unchecked
import meltevex.global.SdkTestSession.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Analytics captured, stored, handed to the host and uploaded to the platform server. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use asks Koin for the store again instead of keeping one from
     * construction.
     */
    private val store get() = koin.get<AnalyticsEventStore>()

    @Before
    fun startSdk() = SdkTestSession.start(context)

    /** The feed's analytics view model, told that [card] is on screen, as the card list tells it. */
    private fun viewed(container: StreamContainer, card: String) =
        koin.get<CardFeedAnalyticsViewModel> { parametersOf(container) }
            .trackCardsRendered(listOf(Card.createWithIdAndStatus(card, "active")), listOf(0))

    /**
     * Reads pending rows on the IO dispatcher and keeps those whose card context names cardId.
     * Rows with no card context are dropped by the safe call.
     */
    private fun storedFor(cardId: String) = io { store.pendingEvents }.filter { it.cardContext?.cardInstanceId == cardId }

    @Test
    fun viewedCardIsStoredAndUploadedByTheAlarmAndADismissReachesTheHost() {
        val container = StreamContainer.create("main-feed")
        viewed(container, "card-welcome")

        // The row is polled for rather than read at once, as the test does not rely on it being
        // written when trackCardsRendered returns.
        waitFor("the stored event") { storedFor("card-welcome").isNotEmpty() }
        // single() also fails if the one view was stored twice.
        val stored = storedFor("card-welcome").single()
        assertEquals("card-displayed", stored.eventName)
        assertEquals(SITE, stored.siteId)
        assertEquals(USER, stored.userId)
        waitFor("the host's listener") { synchronized(events) { events.any { it.eventName == AnalyticsEventType.CardDisplayed } } }

        // The alarm (set on the SDK's own context) wakes the receiver, which enqueues the job.
        val sdkContext = koin.get<Context>()
        // Fails with a null-pointer error if the SDK set no alarm.
        val alarm = shadowOf(sdkContext.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        // Broadcasting the alarm's saved intent does what the alarm firing would do.
        context.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        // Runs the receiver's queued work on the main looper, which is what enqueues the job.
        ShadowLooper.idleMainLooper()
        // Exactly one pending job may carry id 1337, and it must target the upload service.
        val job = context.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.id == 1337 }
        assertEquals(AnalyticsScheduledService::class.java.name, job.service.className)
        // The job is not run through the scheduler. The service is created and its onHandleWork is
        // invoked by reflection, with access checks turned off, using an empty intent.
        val service = Robolectric.buildService(AnalyticsScheduledService::class.java).create().get()
        AnalyticsScheduledService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent())

        // The server's log of analytics requests must show card-displayed sent for USER.
        waitFor("the upload") { recorded("analytics").any { it.body["analyticsEvent"] == "card-displayed" && it.user == USER } }
        // After the upload the sent row is removed from the store.
        waitFor("the sent row's removal") { storedFor("card-welcome").isEmpty() }

        // A dismissed card's event reaches the host (the server learns of it from the dismiss call)
        ActionCardsSdk.performCardAction(container, CardAction.PlainCardAction(Card.createWithIdAndStatus("card-welcome", "active")), null)
        waitFor("the dismiss event") { synchronized(events) { events.any { it.eventName == AnalyticsEventType.Dismissed } } }
        // The host's dismiss event must carry a non-empty identifier and timestamp.
        synchronized(events) { events.first { it.eventName == AnalyticsEventType.Dismissed } }.let { assertTrue(it.identifier.isNotEmpty() && it.timestamp.isNotEmpty()) }
    }

    @Test
    fun cardEventsGoOverTheSocketOnceItIsAuthenticated() {
        val container = StreamContainer.create("main-feed")
        // Collects each card list the observer delivers. poll waits up to 30 seconds for the first
        // list, and !! fails if none arrives.
        val cards = LinkedBlockingQueue<List<Card>>()
        ActionCardsSdk.observeCards(container) { cards.add(it) }
        container.register()
        try {
            assertTrue(cards.poll(30, TimeUnit.SECONDS)!!.isNotEmpty())
            // Waits for the socket to authenticate, so the view below is reported over it.
            waitFor("the socket's authentication") { koin.get<RemoteEvent>().status == ConnectionState2.AUTHENTICATED }

            viewed(container, "card-survey")

            // No upload runs here: the server has the event from the socket, and the row stays
            waitFor("the event over the socket") { recorded("analytics").any { (it.body["cardContext"] as? Map<*, *>)?.get("cardInstanceId") == "card-survey" } }
            // size == 1 shows the row stays after the socket send and is not stored twice.
            waitFor("the stored row") { storedFor("card-survey").size == 1 }
        } finally {
            container.unregister()
            io { store.removeEvents(storedFor("card-survey").map { it.identifier }) }
        }
    }

    @Test
    fun aFailedUploadKeepsTheRows() {
        // A site the server does not know makes its calls fail. The error message is checked in
        // sendEventReportsTheServersErrorsToTheListener.
        ActionCardsSdk.setEnvironmentId("no-such-site")
        try {
            viewed(StreamContainer.create("main-feed"), "card-offer")
            waitFor("the stored event") { storedFor("card-offer").isNotEmpty() }

            // Runs the upload directly. The state it returns and the row still stored show the
            // failure kept the event.
            val state = io { koin.get<AnalyticsRepository>().sendPendingEvents() }

            assertTrue(state is SessionState.FirstState)
            assertEquals(1, storedFor("card-offer").size)
        } finally {
            // Restores the session's site, then waits for the request-failed row and removes every
            // row of the failing site.
            ActionCardsSdk.setEnvironmentId(SITE)
            SdkTestSession.dropFailedSite("no-such-site")
        }
    }

    @Test
    fun customEventIsUploadedWithTheCustomBatch() {
        ActionCardsSdk.sendCustomEvent(CustomEvent("reward-claimed", mapOf("points" to "5")), null)

        waitFor("the stored custom event") { io { store.storedEvents }.any { it.eventName == "reward-claimed" } }
        // The custom event is stored among the stored (custom) events with eventType "custom".
        assertEquals("custom", io { store.storedEvents }.single { it.eventName == "reward-claimed" }.eventType)
        // Called for its effect. After it returns, the lines below expect, with no waiting, that
        // the server has the event and the store has dropped it.
        io { koin.get<AnalyticsRepository>().getPendingEvents() }

        // single() also fails if the custom event was sent more than once.
        val sent = recorded("analytics").single { it.body["eventName"] == "reward-claimed" }
        assertEquals("custom", sent.body["eventType"])
        assertEquals(mapOf("points" to "5"), sent.body["properties"])
        assertTrue(io { store.storedEvents }.none { it.eventName == "reward-claimed" })
    }

    /** Sends an event through the facade; the listener's outcome: the batch id and events, or the error. */
    private fun sendEvent(payload: AACEventPayload): CompletableFuture<Pair<String, Array<AACProcessedEvent>>> {
        // Completed by the listener: normally with the batch id and events, exceptionally with the
        // reported error.
        val processed = CompletableFuture<Pair<String, Array<AACProcessedEvent>>>()
        // The facade's nested listener type, implemented as a proxy
        val listenerType = ActionCardsSdk::class.java.declaredClasses.single { it.simpleName == "ProcessedEventListener" }
        // The proxy handles onEventProcessed and onError. Any other method called on it returns
        // null.
        val listener = Proxy.newProxyInstance(listenerType.classLoader, arrayOf(listenerType)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            when (method.name) {
                "onEventProcessed" -> processed.complete(args[0] as String to args[1] as Array<AACProcessedEvent>)
                "onError" -> processed.completeExceptionally(args[0] as Exception)
            }
            null
        }
        // unchecked casts the proxy to whatever listener type sendEvent's parameter asks for.
        ActionCardsSdk.sendEvent(payload, unchecked(listener))
        return processed
    }

    @Test
    fun sendEventHandsTheServersProcessedEventsToTheListener() {
        // get waits up to 30 seconds and throws TimeoutException if the listener is never called.
        val (batchId, events) = sendEvent(AACEventPayload("checkout-done", "lifecycle-1")).get(30, TimeUnit.SECONDS)

        assertTrue(batchId.isNotEmpty())
        assertEquals("checkout-done", events.single().name)
        assertEquals("lifecycle-1", events.single().lifecycleId)
        // The latest request to the event endpoint carries USER.
        assertEquals(USER, recorded("event").last().user)
    }

    @Test
    fun sendEventReportsTheServersErrorsToTheListener() {
        ActionCardsSdk.setEnvironmentId("no-such-site")
        try {
            // get wraps the exception given to onError in an ExecutionException. Its cause's
            // message must end with the server's unknown-site text.
            val failed = assertThrows(ExecutionException::class.java) { sendEvent(AACEventPayload("checkout-done")).get(30, TimeUnit.SECONDS) }
            assertTrue(failed.cause!!.message!!.endsWith("[Unknown site no-such-site]"))
        } finally {
            ActionCardsSdk.setEnvironmentId(SITE)
            SdkTestSession.dropFailedSite("no-such-site")
        }
    }
}

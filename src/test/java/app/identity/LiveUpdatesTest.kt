package app.identity

import app.card.CardFilter
import app.card.CardProperty
import com.torradex.actioncards.feed.data.model.Card
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PlatformServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * In WebSocket mode the server's card changes reach the host's observer without an HTTP
 * poll, and stopServices / startServices close and reopen the socket.
 */
@RunWith(RobolectricTestRunner::class)
class LiveUpdatesTest {

    private val server = PlatformServer()
    private val updates = LinkedBlockingQueue<List<String>>()

    @Before
    fun start() = startSdk(server, AtomicSdk.SdkMode.SandboxMode, "user-8")

    @After
    fun stopServer() = server.stop()

    /** The next card list the observer gets that differs from the last one, as card ids. */
    private fun next(): List<String>? = updates.poll(30, TimeUnit.SECONDS)

    @Test
    fun serverChangesReachTheObserverAndServicesStopAndStart() {
        val container = StreamContainer.create("main-feed")
        container.refreshInterval = 600_000 // one HTTP fetch at the start, then none
        ActionCardsSdk.observeCards(container) { cards: List<Card> -> updates.add(cards.map { it.instance.id }) }
        // sent before the socket is open: it waits for the socket's authentication
        ActionCardsSdk.sendCustomEvent(CustomEvent("live-test", mapOf()), null)
        container.register()
        assertEquals(listOf("card-welcome", "card-offer", "card-survey"), next())
        // the socket's "events" carry the event under analyticsEvent (the HTTP upload of custom events under eventName)
        assertTrue(waitFor { server.recorded("analytics").any { it.body["analyticsEvent"] == "live-test" } })

        // a second container of the same stream subscribes with its own filters
        val important = StreamContainer.create("main-feed")
        important.refreshInterval = 600_000
        important.applyFilters(listOf(CardFilter.gte(CardProperty.ofPriority(5))))
        val importantUpdates = LinkedBlockingQueue<List<String>>()
        ActionCardsSdk.observeCards(important) { cards: List<Card> -> importantUpdates.add(cards.map { it.instance.id }) }
        important.register()
        assertEquals(listOf("card-offer", "card-survey"), importantUpdates.poll(30, TimeUnit.SECONDS))

        server.putCard("main-feed", card("card-live"))
        assertEquals(listOf("card-welcome", "card-offer", "card-survey", "card-live"), next())
        assertEquals(listOf("card-offer", "card-survey", "card-live"), importantUpdates.poll(30, TimeUnit.SECONDS))
        important.unregister()
        server.removeCard("card-offer")
        assertEquals(listOf("card-welcome", "card-survey", "card-live"), next())

        ActionCardsSdk.stopServices()
        Thread.sleep(500)
        server.putCard("main-feed", card("card-late"))
        assertNull(updates.poll(1, TimeUnit.SECONDS))
        ActionCardsSdk.startServices()
        assertEquals(listOf("card-welcome", "card-survey", "card-live", "card-late"), next())
        server.removeCard("card-live")
        assertEquals(listOf("card-welcome", "card-survey", "card-late"), next())
        container.unregister()
    }

    private fun card(id: String) = """{"instance":{"id":"$id","eventName":"$id","lifecycleId":"lc-$id","status":"active"},
        "metadata":{"title":"$id","priority":5},"defaultView":{"nodes":[{"type":"headline","attributes":{"text":"$id"}}]},
        "subviews":{},"actions":{}}"""
}

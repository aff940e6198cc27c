/*
 * Checks the HTTP feed against PlatformServer for user-7 in production mode. It covers the first
 * fetch, the ETag poll that the server answers with 304, the card count and user metrics
 * callbacks, and how a created-date filter is sent. The repository's state flow is collected on an
 * IO coroutine, filtered to the test's container, alongside observeCards and a card count
 * LiveData. Each test starts the SDK afresh and stops the server afterwards.
 */
package app.identity

import app.card.CardFilter
import app.card.CardProperty
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.sdk.AACUserMetrics
import meltevex.global.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import meltevex.global.CardFeedRepository
import meltevex.global.KoinInstance
import meltevex.global.MELTEVEXResult
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PlatformServer
import java.time.Instant
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The feed over HTTP, from the host's calls to the stand-in platform server and back.
 */
@RunWith(RobolectricTestRunner::class)
class FeedSyncTest {

    private val server = PlatformServer()

    @Before
    fun start() = startSdk(server, AtomicSdk.SdkMode.ProductionMode, "user-7")

    @After
    fun stopServer() = server.stop()

    @Test
    fun hostGetsTheCardsTheirCountAndTheUserMetrics() {
        val container = StreamContainer.create("main-feed")
        container.refreshInterval = 300
        val results = CopyOnWriteArrayList<MELTEVEXResult<*>>()
        val session = KoinInstance.INSTANCE.koinApplication!!.koin.get<CardFeedRepository>()
        val collecting = CoroutineScope(Dispatchers.IO).launch {
            session.getStateFlow().collect { if (it.destination.matches(container)) results.add(it.result) }
        }
        val updates = LinkedBlockingQueue<List<Card>>()
        ActionCardsSdk.observeCards(container) { updates.add(it) }
        val liveCount = ActionCardsSdk.getCardCountLiveData(container)
        liveCount.observeForever {}
        container.register()

        val cards = updates.poll(30, TimeUnit.SECONDS)!!
        assertEquals(listOf("card-welcome", "card-offer", "card-survey"), cards.map { it.instance.id })
        // Idles Robolectric's main looper, so that work posted to it runs before the LiveData
        // value is read.
        assertTrue(waitFor { ShadowLooper.idleMainLooper(); liveCount.value == 3 })
        // the next polls send the feed's ETag: the server answers 304 and the cached cards stay
        assertTrue(waitFor { results.any { it is LoadState.Redirect } })
        // A 304 keeps the cached cards, so observeCards gets no second list.
        assertTrue(updates.isEmpty())
        collecting.cancel()

        val count = LinkedBlockingQueue<Int>()
        ActionCardsSdk.fetchCardCount("main-feed") { count.add(it) }
        assertEquals(3, count.poll(30, TimeUnit.SECONDS))

        val metrics = LinkedBlockingQueue<AACUserMetrics>()
        ActionCardsSdk.setUserMetricsCallback { it?.let(metrics::add) }
        val received = metrics.poll(30, TimeUnit.SECONDS)!!
        // The user's total of 4 covers all containers, one more than main-feed's 3.
        assertEquals(4, received.totalCards)
        assertEquals(3, received.totalCardsForStreamContainer("main-feed"))
        container.unregister()
    }

    @Test
    fun aCreatedDateFilterSendsItsInstantInUtcToTheMillisecond() {
        val zone = TimeZone.getDefault()
        // a device west of UTC; the offer was created half a second before the boundary
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val container = StreamContainer.create("main-feed")
            val boundary = Date.from(Instant.parse("2024-05-02T09:00:00.500Z"))
            container.applyFilters(listOf(CardFilter.gt(CardProperty.ofCreated(boundary))))
            val updates = LinkedBlockingQueue<List<Card>>()
            ActionCardsSdk.observeCards(container) { updates.add(it) }
            container.register()
            assertEquals(listOf("card-survey"), updates.poll(30, TimeUnit.SECONDS)!!.map { it.instance.id })
            container.unregister()
        } finally {
            // Restores the default zone so that later tests don't run in New York time.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun userMetricsAskedForAgainComeFromTheCacheWhenTheServerAnswers304() {
        val answers = LinkedBlockingQueue<Any>()
        // Asks three times. The answers after the first are 304s, yet each one must still give the
        // cached total of 4.
        repeat(3) {
            ActionCardsSdk.setUserMetricsCallback { answers.add(it?.totalCards ?: "no metrics") }
            assertEquals(4, answers.poll(30, TimeUnit.SECONDS))
        }
    }
}

package app.identity

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.sdk.AACUserMetrics
import meltevex.global.LoadState
import meltevex.global.MELTEVEXGlobal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PlatformServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Issue 7: the feed over HTTP, from the host's calls to the stand-in platform server and back.
 */
@RunWith(RobolectricTestRunner::class)
class FeedSyncTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = PlatformServer()

    @Before
    fun startSdk() {
        val baseUrl = server.start(PlatformServer.shippedData())
        ActionCardsSdk.initialize(context, false)
        ActionCardsSdk.setApiUrl(baseUrl)
        ActionCardsSdk.setApiKey("api-key")
        ActionCardsSdk.setEnvironmentId("demo-env")
        ActionCardsSdk.setMode(AtomicSdk.SdkMode.ProductionMode)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun hostGetsTheCardsTheirCountAndTheUserMetrics() {
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt("user-7", 3600)) }
        val container = StreamContainer.create("main-feed")
        val updates = LinkedBlockingQueue<List<Card>>()
        ActionCardsSdk.observeCards(container) { updates.add(it) }
        container.register()

        val cards = updates.poll(10, TimeUnit.SECONDS)!!
        assertEquals(listOf("card-welcome", "card-offer", "card-survey"), cards.map { it.instance.id })

        val count = LinkedBlockingQueue<Int>()
        ActionCardsSdk.fetchCardCount("main-feed") { count.add(it) }
        assertEquals(3, count.poll(10, TimeUnit.SECONDS))

        val metrics = LinkedBlockingQueue<AACUserMetrics>()
        ActionCardsSdk.setUserMetricsCallback { it?.let(metrics::add) }
        val received = metrics.poll(10, TimeUnit.SECONDS)!!
        assertEquals(4, received.totalCards)
        assertEquals(3, received.totalCardsForStreamContainer("main-feed"))
        container.unregister()
    }
}

/*
 * Drives the SDK against PlatformServer with two token callbacks in turn. The state flow of
 * CardFeedRepository is collected on an IO scope, keeping only the results for this container, and
 * the test waits for the result each token should cause. stop cancels that scope before it stops
 * the server.
 */
package app.identity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import meltevex.global.CardFeedRepository
import meltevex.global.KoinInstance
import meltevex.global.LoadState
import meltevex.global.MELTEVEXResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PlatformServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Without a token the feed's results are the SDK's auth error; with an expired one the
 * server refuses the call (401) and the host's calls get nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FeedAuthErrorTest {

    private val server = PlatformServer()
    private val scope = CoroutineScope(Dispatchers.IO)

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    @Test
    fun aMissingTokenIsAnAuthErrorAndAnExpiredOneIsRefused() {
        startSdk(server, AtomicSdk.SdkMode.ProductionMode, "user-7")
        // An empty token: the load should end in LoadState.AuthError, and the card count callback
        // gets 0.
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken("") }
        val container = StreamContainer.create("main-feed")
        container.refreshInterval = 300
        // the container's results, as the stream screen reads them
        val results = CopyOnWriteArrayList<MELTEVEXResult<*>>()
        val session = KoinInstance.INSTANCE.koinApplication!!.koin.get<CardFeedRepository>()
        // Collection starts before register, so the results of the first load are caught.
        scope.launch { session.getStateFlow().collect { if (it.destination.matches(container)) results.add(it.result) } }
        container.register()
        assertTrue(waitFor { results.any { it is LoadState.AuthError } })
        val count = LinkedBlockingQueue<Int>()
        ActionCardsSdk.fetchCardCount("main-feed") { count.add(it) }
        assertEquals(0, count.poll(30, TimeUnit.SECONDS))

        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt("user-7", -60)) }
        // The server's refusal is read from a Failure whose request.pageNumber is 401.
        assertTrue(waitFor { results.any { it is LoadState.Failure && it.request?.pageNumber == 401 } })
        val metrics = LinkedBlockingQueue<Any>()
        // A null metrics answer becomes "none", so that the poll can tell "no metrics" apart from
        // a timeout, which gives null.
        ActionCardsSdk.setUserMetricsCallback { metrics.add(it ?: "none") }
        assertEquals("none", metrics.poll(30, TimeUnit.SECONDS))
        container.unregister()
    }
}

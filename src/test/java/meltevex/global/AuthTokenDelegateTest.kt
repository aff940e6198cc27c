/*
 * Checks when AuthTokenDelegate asks the host's token callback, using a requester that counts its
 * calls and answers with a JWT for "user". A token is reused until it is within a minute of
 * expiry, and repeated forced refreshes within 30 seconds do not ask again. A request whose
 * callback never answers can be timed out without blocking the next request.
 */
package meltevex.global

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.identity.ActionCardsSdk
import app.identity.jwt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicInteger

/** The token rules the SDK's calls rest on: when the host's callback is asked, and for how long. */
@RunWith(RobolectricTestRunner::class)
class AuthTokenDelegateTest {

    private val asked = AtomicInteger()
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh delegate with no
     * cached token and a zero count.
     */
    private val delegate = AuthTokenDelegate(JwtDecoder(), AuthTokenUpdater(), Clock(), Dispatchers.IO)

    @Before
    fun initialize() {
        // A replaced token is handed to the SDK global (the WebSocket's re-auth)
        ActionCardsSdk.initialize(ApplicationProvider.getApplicationContext<Context>(), false)
    }

    /**
     * Replaces the requester; each call counts itself and answers at once with the given token.
     */
    private fun answer(token: String) = delegate.setTokenRequester { asked.incrementAndGet(); it(token) }

    @Test
    fun aTokenIsKeptUntilItIsWithinAMinuteOfItsExpiry() = runBlocking {
        answer(jwt("user", 3600))
        // The first call asks (1); the second reuses the one-hour token (still 1).
        delegate.getToken()
        delegate.getToken()
        assertEquals(1, asked.get())

        answer(jwt("user", 50))
        // The forced refresh asks (2) and gets a token with 50 seconds left. That is within a
        // minute of expiry, so the plain call asks again (3).
        delegate.getToken(forceRefresh = true)
        delegate.getToken()
        assertEquals(3, asked.get())
    }

    @Test
    fun aForcedRefreshIsHonouredAtMostEvery30Seconds() = runBlocking {
        answer(jwt("user", 3600))
        // The first forced call asks, having no token (1). The second, at once after, does not
        // ask.
        delegate.getToken(forceRefresh = true)
        delegate.getToken(forceRefresh = true)
        assertEquals(1, asked.get())
    }

    @Test
    fun aCallbackThatNeverAnswersGivesUpAndFreesTheNextRequest() = runBlocking {
        delegate.setTokenRequester { asked.incrementAndGet() }
        // The requester never answers, so withTimeout cancels getToken after 300 ms.
        assertThrows(TimeoutCancellationException::class.java) {
            runBlocking { withTimeout(300) { delegate.getToken() } }
        }
        answer(jwt("user", 3600))
        // Only the text before the first '.' is compared, so later parts of two separately built
        // tokens need not match. Both requests asked the callback (2).
        assertEquals(jwt("user", 3600).substringBefore('.'), withTimeout(1000) { delegate.getToken() }.substringBefore('.'))
        assertEquals(2, asked.get())
    }
}

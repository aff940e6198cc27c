package meltevex.global

import app.identity.TokenUnavailableException
import logging.Logger
import com.torradex.actioncards.analytics.model.DecodedJWT
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.threeten.bp.Instant
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Serves JWTs to callers, keeping the last good one in memory and asking tokenRequester only when
 * it is not fresh, a forced refresh is allowed, or no failure window is open.
 */
open class AuthTokenDelegate (
    private val jwtUtil: JwtDecoder,
    private val webSocketResubscribeDelegate: AuthTokenUpdater,

    private val timeFacade: Clock,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Main entry point for JWT token retrieval
     */

    private var tokenRequester: ((String?) -> Unit) -> Unit = { callback ->
        Logger.error(Error("JWT token requested before MELTEVEX.setSessionDelegate called"))
        callback(null)
    }

    // Sets the callback that supplies fresh tokens.
    fun setTokenRequester(callback: ((String?) -> Unit) -> Unit) {
        // Replaces the default, which logs an error and answers null, so getToken returns an empty
        // string until this is called.
        tokenRequester = callback
    }

    // Suspendable callback. Called when we need a fresh token.
    suspend fun getToken(forceRefresh: Boolean = false): String {
        // The lock stays held until the token callback resumes, so concurrent callers are served
        // one at a time and reset waits behind them.
        tokenMutex.withLock {
            // Set on every call, so a flag from an earlier request never carries over.
            forceRefreshPending = forceRefresh

            // Evaluate if we recently performed a ForceRefresh.
            if (forceRefresh) {
                // Get the current time in milli seconds.
                val currentTime = timeFacade.currentTimeMillis()
                // Check if time since last force refresh is less than 30s.
                if (lastForceRefreshTime > 0L && currentTime - lastForceRefreshTime < 30_000L) {
                    // No Refresh needed
                    Logger.debug("Force refresh cooldown")
                    // Within 30 s of the last accepted forced refresh, the call is handled as a
                    // normal one: a fresh token is still returned, an expired one still fetched.
                    // With the last accepted refresh at 100,000 ms, a call at 125,000 is in
                    // cooldown, and one at 130,000 refreshes and moves the mark to 130,000.
                    forceRefreshPending = false
                } else {
                    // Update force refresh time Refresh needed.
                    lastForceRefreshTime = currentTime
                }
            }
            // Return Presumably refreshed or cached token.
            return awaitToken()
        }
    }

    // Suspends until a token is delivered; an empty string stands for no valid token.
    private suspend fun awaitToken(): String {
        // The callback must be called exactly once; resuming a continuation twice throws
        // IllegalStateException.
        return suspendCancellableCoroutine { continuation ->
            onTokenRequested { token ->
                if (token == null) {
                    // No valid token; resume with an empty string.
                    continuation.resume("")
                } else {
                    // We are good. Let's move on.
                    continuation.resume(token)
                }
            }
        }
    }


    // Fetches a fresh token from the session delegate and stores it in memory.
    // Passes the token to the resubscribe delegate unless this is the first token fetched.
    // Handles errors and notifies the caller with the result (or null if it fails or no token).
    private fun fetchAndSaveToken(callback: (String?) -> Unit) {
        Logger.debug("MELTEVEX Token Called fetchAndSaveToken "+ this)
        // Local to this fetch, so it only reports whether token was empty when this result
        // arrived.
        var wasEmpty = false
        try {
            // Catches only what is thrown while tokenRequester runs on this thread, including the
            // callback if it is called synchronously.
            tokenRequester { freshToken ->
                // Check if the returned token is valid and not blank.
                if (!freshToken.isNullOrBlank()) {
                    // Set this flag to indicate whether this is the first time a token is fetched.
                    if (token.isEmpty()) {
                        wasEmpty = true
                    }
                    // Update the internal token variable with the newly fetched token.
                    token = freshToken
                    // Clear the timeout window.
                    cachedToken = null
                }
                // If the fetched token is null or blank and a timeout window is set.
                else {
                    // With a zero window no failure time is recorded, so the next request fetches
                    // again.
                    if (lastFetchTime > 0L) {
                        // Start the timeout window at the current time.
                        cachedToken = timeFacade.now()
                    }
                }
                // Notify the caller with the fetched token (or null if fetching failed).
                callback(freshToken)

                // If a token was already held before this fetch.
                if (!wasEmpty && token.isNotEmpty()) {
                    // Hand the current token to the resubscribe delegate.
                    webSocketResubscribeDelegate.saveAuthToken(token)
                }

            }
        } catch (e: Exception) {
            Logger.error(e)
             // Report to the caller that no token is available.
            throw TokenUnavailableException()
        }
    }

    // Handles retrieving the JWT for an API request.
    // Validates the token before returning it.
    private fun onTokenRequested(callback: (String?) -> Unit) {
        Logger.debug("onTokenRequested called forceRefresh=$forceRefreshPending")
        // If the token is currently valid and no forced refresh is pending, return the current token.
        if (isTokenFresh() && !forceRefreshPending) {
            // A fresh token is returned without calling tokenRequester.
            callback(token)
        }
        // Check if the cached token is still within the timeout window.
        else if (cachedToken != null && timeFacade.now().isBefore(cachedToken!!.plusMillis(lastFetchTime))) {
            // Callers of getToken receive an empty string here, through awaitToken.
            Logger.debug("MELTEVEX Token Called in the timeout window so early return "+ this)
            callback(null) // Return null if still within the timeout window.
        }
        // For all other cases where the token needs refreshing (expired, force refresh, or initial fetch)
        // a fresh token is fetched from the callback.
        else {
            Logger.debug("onTokenRequested getting fresh token")
            fetchAndSaveToken(callback) // Fetch a fresh token using the provided callback.
        }
    }

    /**
     * Determines if the current token is still fresh (valid and within the refresh window).
     *
     * Returns True if the token is not empty, can be decoded, and its expiration time is
     *              greater than the current time plus the refresh window.
     */
    open fun isTokenFresh(): Boolean {
        // With the clock at 1,000,000 ms the limit is 1000 + 60 = 1060 s, so an exp of 1060 is not
        // fresh and 1061 is. A missing exp or an undecodable token counts as not fresh.
        try {
            // Check if the access token is not empty.
            if (token.isNotEmpty()) {
                // Decode the JWT access token.
                val decodedJWT = DecodedJWT.parse(jwtUtil.splitJwt(token).second)
                // Get the Refresh expiration timestamp from the decoded JWT, defaulting to 0 if not available.
                val tokenExpirationInSeconds = decodedJWT?.exp ?: 0L
                // Current time in seconds since the epoch plus the refresh window.
                val jwtDate = ((timeFacade.currentTimeMillis() / 1000) + tokenRefreshWindowSeconds)
                // Check if the token's expiration time is after that point
                return tokenExpirationInSeconds > jwtDate
            }
            // If the access token is empty, it's not fresh.
            return false
        } catch (e: Exception) {
            Logger.error(e)
            // Return false to indicate that the token is not fresh.
            return false
        }
    }

    // Lock to guarantee thread safety in multithreading contexts
    private val tokenMutex = Mutex()
    // JWT token
    private var token: String = ""
    // Time of the last failed fetch; starts the timeout window
    var cachedToken: Instant? = null
    // Length of the timeout window after a failed fetch; zero disables it
    var lastFetchTime: Long = 0L
    // Refresh window that is used to determine if a refresh should be attempted
    private var tokenRefreshWindowSeconds = 60 // Refresh token if it expires within a minute.
    // Indicates if a fresh JWT is required even before it expires.
    private var forceRefreshPending = false
    // Last timestamp when a Refresh was requested by invoking getToken(forceRefresh = ...)
    private var lastForceRefreshTime: Long = 0L


    @JvmName("updateLastFetchTime")
    fun setLastFetchTime(time: Long) {
        lastFetchTime = time
    }

    /** The token last received from the host; empty when there is none. */
    val currentToken: String
        get() = token

    /** Whether a token has been received from the host (and not reset since). */
    fun hasTokenReceived(): Boolean = token.isNotEmpty()

    /**
     * Returns before the token is cleared, which happens once the mutex is free. Only token is
     * cleared; the failure window and the force-refresh cooldown are kept.
     */
    fun reset() {
        // Launch a coroutine to reset the token.
        CoroutineScope(dispatcher).launch {
            tokenMutex.withLock {
                token = ""
            }
        }
    }
}

package meltevex.global

import app.identity.MissingAuthTokenException as EmptyTokenException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

open class BaseRepository {

    companion object {
    }

    // Waits at most five seconds for the session delegate to supply a token
    suspend fun getToken(forceRefresh: Boolean = false): String {
        val token = try {
            withTimeout(5000) {
                MELTEVEXGlobal.instance.sessionDelegate.getToken(forceRefresh)
            }
        } catch (ex: TimeoutCancellationException) {
            // TimeoutCancellationException counts as cancellation, so rewrapping turns a timeout
            // into an ordinary failure that callers must handle.
            throw TokenTimeoutException()
        }

        if (token.isEmpty()) {
            throw EmptyTokenException()
        }

        return token
    }

    /** The session token for a request (see getToken). */
    suspend fun getAuthToken(): String = getToken()

    suspend fun getAccessToken(): String = getToken()

    class TokenTimeoutException : Exception("Timeout getting token")
}

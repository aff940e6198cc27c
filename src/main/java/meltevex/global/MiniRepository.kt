/*
 * Wraps the remote feed API and three local caches for one signed-in user. fetchByKey,
 * fetchWithRequest and fetchLatest each get an access token and the app locale, then make one API
 * call within a 20-second timeout. Any failure, the timeout included, is logged and returned as
 * null. fetchLatest alone also reads and writes the cached user metrics, using the cached ETag so
 * that an unchanged server copy can be served from the cache. fetchFirst, fetchSecond and fetchAll
 * do not fetch anything; each empties one local table.
 */
package meltevex.global

import app.cache.ConfigDao
import app.cache.StreamContainerDao
import app.cache.ThemeDao
import app.cache.UserMetricsEntity
import app.identity.AppConfig
import app.identity.SettingsUpdate
import logging.Logger
import com.torradex.actioncards.sdk.AACUserMetrics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withTimeout

internal class MiniRepository(
    private val api: FeedRemoteApi,
    private val cardFeedDb: StreamContainerDao,
    private val themeDb: ThemeDao,
    private val userMetricsDao: ConfigDao,
    private val dispatcher: CoroutineDispatcher,
    private val jwtUtil: JwtUtil
) : BaseRepository(), RemoteDataSource {

    /**
     * Returns the API result for one feed key, or null when the call fails or runs past 20
     * seconds.
     */
    override suspend fun fetchByKey(key: String): MELTEVEXResult<*>? {
        var response: MELTEVEXResult<*>? = null
        try {
            withTimeout(20000L) {
                val accessToken = getAccessToken()
                val locale = AppConfig.getLocale()
                // With no SDK config the session id is sent as an empty string rather than
                // omitted.
                val sessionId = MELTEVEXGlobal.getSdkConfig()?.getSessionId() ?: ""

                response = api.feed(
                    locale,
                    accessToken,
                    "",
                    key,
                    sessionId,
                )
            }
        } catch (t: Throwable) {
            Logger.d(t)
            response = null
        }
        return response
    }

    /**
     * Clears every cached theme row.
     */
    override suspend fun fetchFirst() {
        themeDb.deleteAll()
    }

    override suspend fun fetchSecond() {
        // Clears the table behind userMetricsDao, the same table fetchLatest reads its ETag from,
        // so the next fetchLatest sends an empty ETag.
        userMetricsDao.deleteAll()
    }

    /**
     * Sends the settings, converted to the update-user payload, and returns the server's result as
     * is.
     */
    override suspend fun fetchWithRequest(settings: SettingsUpdate): MELTEVEXResult<*>? {
        var response: MELTEVEXResult<*>? = null
        try {
            withTimeout(20000L) {
                val accessToken = getAccessToken()
                val locale = AppConfig.getLocale()
                val payload = settings.toUpdateUserPayload()

                response = api.updateUser(
                    locale = locale,
                    bearer = accessToken,
                    body = payload,
                )
            }
        } catch (t: Throwable) {
            Logger.d(t)
        }
        return response
    }

    override suspend fun fetchLatest(): MELTEVEXResult<*>? {
        var response: MELTEVEXResult<*>? = null
        try {
            withTimeout(20000L) {
                val accessToken = getAccessToken()
                val locale = AppConfig.getLocale()
                // The claim read from the token is the key that the cached metrics row is both
                // read and written under.
                val userId = jwtUtil.getClaim(accessToken)
                val cachedMetrics = userMetricsDao.getById(userId)
                // With no cached row the ETag is empty, so the server cannot answer with the
                // cached copy.
                val etag = cachedMetrics?.getETag() ?: ""

                val updatedMetrics = api.getUserData(
                    bearer = accessToken,
                    etag = etag,
                    locale = locale
                )

                // Success is cached under the user id before being returned. Error and Redirect
                // (304: the cached row is current) fall back to the cached metrics as Success, or
                // null when nothing is cached. Other states pass through unchanged.
                response = when (updatedMetrics) {
                    is LoadState.Success<*> -> {
                        // The row keeps the success state's error field next to the metrics value.
                        val metrics: UserMetricsEntity = UserMetricsEntity(
                            userId,
                            updatedMetrics.error,
                            updatedMetrics.value as AACUserMetrics?
                        )
                        // The insert finishes before the result is returned, so the cache holds
                        // the new metrics by the time a caller sees Success.
                        userMetricsDao.insert(metrics)
                        updatedMetrics
                    }

                    is LoadState.Error, LoadState.Redirect -> {
                        cachedMetrics?.getUserMetrics()?.let {
                            LoadState.Success(it)
                        }
                    }

                    else -> updatedMetrics
                }
            }
        } catch (t: Throwable) {
            Logger.d(t)
        }
        return response
    }

    override suspend fun fetchAll() {
        // Clears the card feed table.
        cardFeedDb.deleteAll()
    }
}

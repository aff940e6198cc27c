/*
 * Keeps the theme of one stream container cached and refreshes it from the server.
 * fetchUserProfile only reads the cached row for the container and asks its theme to resolve its
 * interface style. fetchUserSettings sends the cached ETag with the request. It stores a returned
 * theme only if that theme resolves. The result is then wrapped in a FeedOperationResult aimed at
 * the container. Failures and timeouts become Empty with DefaultScreen. Cancellation of the caller
 * is rethrown rather than converted.
 */
package meltevex.global

import app.cache.ThemeDao
import app.cache.ThemeEntity
import app.identity.AacStreamContainer
import app.identity.AppConfig
import logging.Logger
import meltevex.global.Target.ContainerTarget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Repository for theme management.
 *
 * Responsibilities:
 * - Fetch remote theme data with cache validation
 * - Manage theme cache database operations
 */


internal class ThemeRepository(
    private val aacStreamContainer: AacStreamContainer,
    private val api: FeedRemoteApi,
    private val themeDb: ThemeDao,
    private val forceRefresh: Boolean,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val timeoutMillis: Long = 20_000
) : BaseRepository(), UserDataSource {

    fun getLocale(): String = AppConfig.getLocale()
    fun getContainerId(): String = aacStreamContainer.getContainerId()

    /**
     * Returns the cached row as read, or null for an uncached container. The interface style is
     * resolved on the stored theme and the row itself is not replaced.
     */
    override suspend fun fetchUserProfile(): ThemeEntity? {
        val cached = themeDb.getThemeByContainerId(getContainerId())
        cached?.getTheme()?.resolveInterfaceStyle(
            aacStreamContainer = aacStreamContainer,
            forceRefresh = forceRefresh
        )
        return cached
    }

    override suspend fun fetchUserSettings(): FeedOperationResult {
        // The initial result is returned as is when a Success arrives with a null body.
        var result: FeedOperationResult = FeedOperationResult.initial()
        try {
            withTimeout(timeoutMillis) {
                val cached = themeDb.getThemeByContainerId(getContainerId())
                // The container id goes in as the bearer value and the header instance id as the
                // uri. An empty ETag is sent when nothing is cached.
                val response = api.getFeedData(
                    locale = getLocale(),
                    bearer = getContainerId(),
                    etag = cached?.getETag() ?: "",
                    uri = aacStreamContainer.getHeaderInstanceId()
                )
                if (response is LoadState.Success<*>) {
                    // A successful response without a body leaves the initial result in place
                    val freshTheme = (response as LoadState.Success<ThemeEntity?>).value ?: return@withTimeout
                    val themePayload = freshTheme.getTheme()
                    val themeResolved = themePayload?.resolveTheme()
                    if (themeResolved != null) {
                        // The stored row is read back so that Success carries what the table now
                        // holds for the container, not the response object.
                        themeDb.insertTheme(theme = freshTheme)
                        result = FeedOperationResult(
                            result = LoadState.Success(
                                value = themeDb.getThemeByContainerId(
                                    containerId = getContainerId()
                                )
                            ),
                            operation = BaseScreen(),
                            destination = ContainerTarget(
                                containerId = aacStreamContainer.getContainerId()
                            )
                        )

                        return@withTimeout
                    } else {
                        //No theme data
                        result = FeedOperationResult(
                            result = LoadState.Loading(null),
                            operation = BaseScreen(),
                            destination = ContainerTarget(
                                containerId = aacStreamContainer.getContainerId()
                            )
                        )
                        return@withTimeout
                    }
                }

                // Any state other than Success reaches here and is passed on unchanged with
                // BaseScreen.
                result = FeedOperationResult(
                    result = response,
                    operation = BaseScreen(),
                    destination = ContainerTarget(aacStreamContainer.getContainerId())
                )
            }
        } catch (t: Throwable) {
            // Cancellation of the caller propagates. Every other failure, including the timeout,
            // yields Empty with DefaultScreen instead of propagating.
            if (t is CancellationException && t !is TimeoutCancellationException) throw t
            // Only the message of the throwable's cause is logged. A throwable without a cause
            // logs the text "null".
            Logger.c(t, "Error calling getAndRefreshTheme: ${t.cause?.message}")
            result = FeedOperationResult(
                result = LoadState.Empty(),
                operation = DefaultScreen(),
                destination = ContainerTarget(aacStreamContainer.getContainerId())
            )
        }
        return result

    }
}

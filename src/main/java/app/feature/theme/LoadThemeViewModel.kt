/*
 * Fetches user settings and, depending on the load state, either emits the user profile's theme or
 * posts a Ready or Error event for the panel. themeState keeps the last settings result between
 * fetchTheme and postStateEvent, and resetState empties it. Fetches are serialised: each new job
 * first cancels and waits for the previous one.
 */
package app.feature.theme

import meltevex.global.FeedOperationResult
import meltevex.global.LoadState
import meltevex.global.MiniAACAnalytics
import meltevex.global.UserDataSource
import androidx.lifecycle.viewModelScope
import app.identity.StreamContainer
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.ui.common.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class LoadThemeViewModel(
    val streamContainer: StreamContainer,
    private val meltevexRepository: UserDataSource,
    private val miniAnalytics: MiniAACAnalytics,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseViewModel<ThemeEvent>() {

    private var themeState = FeedOperationResult.empty()

    /**
     * Latest fetch, kept so the next launch can cancel it.
     */
    private var fetchJob: Job? = null

    suspend fun fetchTheme() {
        postEvent(ThemeEvent.Loading)
        themeState = meltevexRepository.fetchUserSettings()
        // Success, Loading and Redirect (304: the cached theme is current) end with the
        // profile's theme instead of a state event.
        when (val result = themeState.result) {
            is LoadState.Error ->
                result.request?.also { miniAnalytics.reportApiError(it) }

            is LoadState.Success<*> -> {
                applyProfile()
                return
            }

            is LoadState.Loading, LoadState.Redirect -> {
                applyProfile()
                return
            }

            else -> {}
        }
        // Reached for Error, after any request is reported to analytics, and for other states; for
        // example, Completed posts Ready.
        postStateEvent()
    }

    private suspend fun applyProfile() {
        // If the profile or its theme is null, nothing is posted and the panel stays on Loading.
        val theme = meltevexRepository.fetchUserProfile()?.theme
        theme?.let {
            postEvent(ThemeEvent.ThemeLoaded(ThemeStyler(it)))
        }
    }

    fun postStateEvent() {
        // Only Completed and Error map to events; any other state posts nothing.
        when (themeState.result) {
            is LoadState.Completed -> postEvent(ThemeEvent.Ready)
            is LoadState.Error -> postEvent(ThemeEvent.Error)
            else -> {}
        }
    }

    fun resetState() {
        themeState = FeedOperationResult.empty()
    }

    fun onResume() {
        // Each fetch replaces any fetch still running, and clearing the view model stops it.
        launchFetch()
    }

    fun onRetryClick() {
        launchFetch()
    }

    private fun launchFetch() {
        // Captured before fetchJob is replaced, so the new job cancels the old one and not itself.
        val previous = fetchJob
        fetchJob = viewModelScope.launch(dispatcher) {
            previous?.cancelAndJoin()
            fetchTheme()
        }
    }
}

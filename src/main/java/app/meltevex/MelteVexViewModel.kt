package app.meltevex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.identity.StreamContainer
import app.style.model.ThemeStyler
import logging.Logger
import util.SingleLiveEvent
import com.torradex.actioncards.feed.ui.common.BaseViewModel

/**
 * Links the fragment and the card feed. FeedEvents posted through BaseViewModel tell the fragment
 * which child to show, and a SingleLiveEvent of CardFeedUpdateEvent tells the feed to refresh,
 * filter, pause or go idle. An UpdateTimer, built in startTimer from the container's cacheTtl, is
 * given requestUpdate and requestIdle as callbacks; pauseUpdates and release cancel it, and
 * release also drops it. The theme lives in a shared MutableLiveData, and setting it is what
 * brings the feed on screen.
 */
class MelteVexViewModel(
    val aacStreamContainer: StreamContainer,
    private val _liveThemeManager: MutableLiveData<ThemeStyler>,
    private var updater: UpdateTimer? = null
) : BaseViewModel<FeedEvent>() {

    // -----------------------------------------------------------------------------------------------------------------
    // LiveData
    // -----------------------------------------------------------------------------------------------------------------

    private val _state = SingleLiveEvent<CardFeedUpdateEvent?>()
    /**
     * Read-only view of the state; it starts as null and is set back to null by release.
     */
    val state: LiveData<CardFeedUpdateEvent?> get() = _state

    // -----------------------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------------------

    val currentTheme: ThemeStyler?
        get() = _liveThemeManager.value

    /**
     * Changed only through setFilter; stays null when the id is empty.
     */
    var filterId: String? = null
        private set

    /**
     * Null whenever filterId is null; otherwise the position passed with the id.
     */
    var filterPosition: Int? = null
        private set

    // -----------------------------------------------------------------------------------------------------------------
    // Exposed (Fragment -> ViewModel)
    // -----------------------------------------------------------------------------------------------------------------

    fun reload() {
        postEvent(FeedEvent.Reload)
    }

    fun showPlaceholder() {
        postEvent(FeedEvent.ShowPlaceholder)
    }

    fun showIdle() {
        postEvent(FeedEvent.ShowIdle)
    }

    fun setFilter(id: String, position: Int) {
        // An empty id clears both fields. For example, setFilter("", 3) leaves filterId and
        // filterPosition null but still posts OnFilterByIdRequested("", 3).
        this.filterPosition = if (id.isEmpty()) {
            this.filterId = null
            null
        } else {
            this.filterId = id
            position
        }

        postState(CardFeedUpdateEvent.OnFilterByIdRequested(id, position))
    }

    fun postRuntimeUpdate() {
        postState(CardFeedUpdateEvent.RuntimeUpdateRequested)
    }

    fun onResume() {
        postEvent(FeedEvent.Resume)
    }

    fun pauseUpdates() {
        // Cancels but keeps the timer, so resumeTimer can restart it later.
        updater?.cancel()
        postState(CardFeedUpdateEvent.OnPause)
    }

    override fun onCleared() {
        super.onCleared()
        Logger.log("‼️ MELTEVEX MELTEVEXViewModel.onCleared() ")
    }

    fun resumeTimer() {
        updater?.resume()
    }

    fun release() {
        // The null state posted next makes later requestUpdate calls skip until another state
        // arrives; dropping the timer lets startTimer build a new one.
        updater?.cancel()
        clearState()
        updater = null
        aacStreamContainer.reset()
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Methods
    // -----------------------------------------------------------------------------------------------------------------

    fun startTimer() {
        // This guard keeps one timer per view model until release sets it back to null.
        if (updater == null)
            updater = UpdateTimer(aacStreamContainer.cacheTtl, this::requestUpdate, this::requestIdle)
    }

    fun setTheme(tm: ThemeStyler) {
        // Storing the theme and posting ShowCardFeed together is what moves the fragment from the
        // placeholder to the feed.
        _liveThemeManager.postValue(tm)
        this.postEvent(FeedEvent.ShowCardFeed)
    }


    private fun clearState() {
        postState(null)
    }

    private fun requestIdle() {
        postState(CardFeedUpdateEvent.Idle)
    }

    private fun requestUpdate() {
        // Skips the refresh while the state is null, that is, before any state was posted or after
        // release.
        if (state.value != null) {
            postState(CardFeedUpdateEvent.UpdateRequested)
        }
    }

    /**
     * postValue lets this be called off the main thread; observers receive the value on the main
     * thread.
     */
    private fun postState(newState: CardFeedUpdateEvent?) {
        _state.postValue(newState)
    }

    // -----------------------------------------------------------------------------------------------------------------
    // The host of the card feed (CardFeedFragment.hostViewModel)
    // -----------------------------------------------------------------------------------------------------------------

    /** The stream container the feed shows; the feed's view models are made for it. */
    val containerId: StreamContainer get() = aacStreamContainer

    /**
     * The same object as containerId and aacStreamContainer.
     */
    val streamContainer: StreamContainer get() = aacStreamContainer

    /** The theme the placeholder loaded, with which the feed is styled. */
    val containerConfig: ThemeStyler? get() = currentTheme

    /** The card the feed is filtered to (see setFilter), applied again whenever the feed resumes. */
    val initialFilter: String? get() = filterId

    /**
     * The position given with the filter; null when no filter is set.
     */
    val initialCount: Int? get() = filterPosition

    /** The feed asks for a refresh, which reaches it as UpdateRequested. */
    fun requestRefresh() {
        // Posts without condition, unlike the timer's requestUpdate, which skips while the state
        // is null.
        postState(CardFeedUpdateEvent.UpdateRequested)
    }

    /** The feed showed a new list; the host keeps its timer and filter as they are. */
    fun onFeedUpdated() = Unit
}

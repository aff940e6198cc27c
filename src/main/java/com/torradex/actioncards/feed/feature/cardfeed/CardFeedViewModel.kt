/*
 * Drives one stream container's card feed on screen: it listens to the session's shared result
 * flow, keeps a sorted card list for this container, and turns each result into CardFeedAction
 * events sent through postEvent. Card actions such as respond, snooze, dismiss, delete and refresh
 * launch coroutines that call the session and post whatever event comes back. A filter set by
 * onCardIdUpdated narrows the list to one card id. While that filter is set, refreshes and most
 * state updates are held back. hasError carries the last failure into the next fetch, and
 * skipNextRefresh suppresses a single local refresh on resume.
 */
package com.torradex.actioncards.feed.feature.cardfeed

import app.cardaction.CardAction
import app.feed.response.CardResponse
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import org.threeten.bp.temporal.ChronoUnit
import analytics.CardActionSource
import api.SdkError
import api.configuration
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.ui.common.BaseViewModel
import app.identity.ActionCardsSdk
import meltevex.global.AnalyticsRepository
import meltevex.global.ApiCallDetails as CardFeedError
import meltevex.global.CardFeedResult
import meltevex.global.CardFeedSession
import meltevex.global.LoadState as CardFeedStatus
import meltevex.global.CardFeedUpdateSource
import app.identity.StreamContainer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transform
import model.FontFace
import meltevex.card.CardState
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import app.feed.preferences.ActionCardsPreferences
import app.style.model.ThemeStyler
import org.threeten.bp.LocalDateTime

/**
 * Besides viewModelScope, the class is itself a CoroutineScope on the main dispatcher with a
 * SupervisorJob, so a failing child there does not cancel its siblings.
 */
class CardFeedViewModel(
    val aacStreamContainer: StreamContainer,
    val themeManager: ThemeStyler,
    private val actionCardsPreferences: ActionCardsPreferences,
    private val cardFeedRepository: CardFeedSession,
    private val dispatcher: CoroutineDispatcher,
    private val analyticsDao: AnalyticsRepository,
) : BaseViewModel<CardFeedAction>(),
    CoroutineScope by CoroutineScope(Dispatchers.Main + SupervisorJob()) {

    /**
     * Pair(-1, -1) stands for no value yet. lastCardSize is delegated to this property, so writing
     * either one changes both.
     */
    var scrollPosition: Pair<Int, Int> = Pair(-1, -1)

    /**
     * Only Failure results in the cardFeed collector set this, using postValue so the collector
     * need not run on the main thread.
     */
    private val uiStateLiveData = MutableLiveData<CardFeedError>()
    val uiState: LiveData<CardFeedError> = uiStateLiveData

    /**
     * Set together by setCardSelection; isCardSelected needs both to be non-null before
     * updateCardFeedUIState reruns the filter.
     */
    private var selectedCardId: String? = null
    private var cardIndex: Int? = null
    /**
     * Null means no filter. Any non-null list, even an empty one, makes onRefreshRequested return
     * early and updateCardFeedUIState skip its status handling.
     */
    var filteredCards: List<Card>? = null
        private set
    /**
     * Becomes true on a Failure and false on a Success for this container, and is passed to
     * fetchCardFeed on the next explicit refresh.
     */
    var hasError: Boolean = false
        private set
    /**
     * Read and reset by onResumeRefresh, so one true value blocks exactly one local refresh.
     */
    var skipNextRefresh: Boolean = false

    /**
     * Carries results for every container; each consumer below filters by target before using
     * them.
     */
    private val cardFeedFlow = cardFeedRepository.updates

    /**
     * Yields the message of each Success aimed at this container; a Success whose message is null
     * is dropped by mapNotNull.
     */
    val cardFeedStateFlow = cardFeedFlow.filter { it.target.matches(aacStreamContainer) }.mapNotNull { (it.status as? CardFeedStatus.Success<*>)?.message }

    // Keeps the last known card list for updates of this container that carry no cards
    private val cardFeed: StateFlow<List<Card>?> =
        flow {
            // Local state of the flow, held across collected results, so statuses that carry no
            // cards can re-emit the previous list.
            var cards: List<Card>? = null

            // Only results targeted at this container change the list. A Success replaces it with
            // its cards sorted by ascending priority, then newest timestamp first, e.g.
            // (p2,t5),(p1,t3),(p1,t9) becomes (p1,t9),(p1,t3),(p2,t5). A Success with null cards
            // sets the list to null.
            cardFeedFlow
                .filter { it.target.matches(aacStreamContainer) }
                .collect { result ->
                    cards =
                        when (val status = result.status) {
                            is CardFeedStatus.Loading -> {
                                cards
                            }
                            is CardFeedStatus.Success<*> -> {
                                // Ordered by priority, newest first within the same priority
                                status.cards
                                    ?.toList()
                                    ?.sortedWith(
                                        compareBy<Card> { it.metadata.priority }
                                            .thenByDescending { it.metadata.timestamp },
                                    )
                            }
                            is CardFeedStatus.Failure -> {
                                // The error reaches both uiState and the SDK-wide error listener,
                                // if one is configured, while the cards shown stay unchanged.
                                uiStateLiveData.postValue(status.error)
                                ActionCardsSdk.configuration.errorListener?.invoke(SdkError.from(status.error))
                                cards
                            }
                            is CardFeedStatus.Error -> {
                                cards
                            }
                            else -> {
                                cards
                            }
                        }

                    // Emitted after every result. stateIn with Eagerly starts collecting as soon
                    // as the ViewModel is built, holds null until the first emission, and as a
                    // StateFlow passes on a value only when it differs from the previous one.
                    emit(cards)
                }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Turns the not-yet-loaded null into an empty list for callers.
     */
    val visibleCardsList: List<Card> get() = cardFeed.value ?: emptyList()

    val cardListTitle get() = aacStreamContainer.cardListTitle

    val emptyStateTitle get() = aacStreamContainer.emptyStateTitle

    val emptyStateMessage get() = aacStreamContainer.emptyStateMessage

    val footerMessage get() = aacStreamContainer.footerMessage

    val containerId get() = aacStreamContainer.id

    fun isFeedAvailable(): Boolean = aacStreamContainer.isFeedAvailable

    fun onVotedNotUseful() {
        aacStreamContainer.trackEvent(CardAction.VotedNotUseful)
    }

    fun onVotedUseful() {
        aacStreamContainer.trackEvent(CardAction.VotedUseful)
    }

    /**
     * Always asks for a network fetch flagged as a resume.
     */
    fun onResumed() {
        onFeedUpdateRequested(true)
    }

    fun onEmptyStateAction() {
        postEvent(CardFeedAction.Refresh)
    }

    /**
     * Only true triggers a fetch; false is just logged.
     */
    fun onFeedUpdateRequested(isResumed: Boolean) {
        if (isResumed) refreshCardFeed(isResumed)
        Logger.d("\uD83D\uDE80 MELTEVEX CardFeedViewModel.onFeedUpdateRequested isResumed: $isResumed")
    }

    fun setCardSelection(
        id: String,
        index: Int,
    ) {
        selectedCardId = id
        cardIndex = index
    }

    /**
     * JvmName is required because the public var already generates setSkipNextRefresh(boolean) on
     * the JVM. Without it the two signatures would clash, so Java sees this function as
     * skipNextRefresh.
     */
    @JvmName("skipNextRefresh")
    fun setSkipNextRefresh(skip: Boolean) {
        skipNextRefresh = skip
    }

    private fun isFilteredListNull(): Boolean {
        return filteredCards == null
    }

    private fun isCardSelected(): Boolean {
        return selectedCardId != null && cardIndex != null
    }

    /**
     * Stores the selection, with scrollPosition kept as cardIndex, then recomputes the filter from
     * the current list. Because of that, updateCardFeedUIState can call it again after each
     * Success to refresh the match.
     */
    fun onCardIdUpdated(
        id: String,
        scrollPosition: Int,
    ) {
        setCardSelection(id, scrollPosition)

        filteredCards = visibleCardsList.filter { it.instance.id == id }

        when {
            // An empty id clears the filter. The state is Empty if the whole feed is empty,
            // otherwise Hidden.
            id.isEmpty() -> {
                filteredCards = null

                postEvent(CardFeedAction.StateChanged(if (visibleCardsList.isEmpty()) CardFeedState.Empty(false, isCardSelected()) else CardFeedState.Hidden(false, isCardSelected())))
            }

            // A positive count caps the matches. For example, one card with id "a" and a count of
            // 3 keeps that one card and gives Hidden, while no matching card leaves an empty list
            // and gives Empty.
            scrollPosition > 0 -> {
                filteredCards = filteredCards?.take(scrollPosition)

                val state =
                    if (filteredCards == null || filteredCards?.isNotEmpty() == true) {
                        CardFeedState.Hidden(false, isCardSelected())
                    } else {
                        CardFeedState.Empty(false, isCardSelected())
                    }

                postEvent(CardFeedAction.StateChanged(state))
            }

            else -> {
                // A count of zero or less keeps every match and picks Hidden or Empty by the same
                // rule.
                val state =
                    if (filteredCards == null || filteredCards?.isNotEmpty() == true) {
                        CardFeedState.Hidden(false, isCardSelected())
                    } else {
                        CardFeedState.Empty(false, isCardSelected())
                    }

                postEvent(CardFeedAction.StateChanged(state))
            }
        }
    }

    fun onFeedSubmitted() {
        aacStreamContainer.trackEvent(CardAction.Submitted)
    }

    /**
     * Posts Dismissed only when the feed is unavailable; otherwise it does nothing.
     */
    fun onErrorRetry() {
        if (!isFeedAvailable()) postEvent(CardFeedAction.Dismissed)
    }

    /**
     * The cache is cleared first, unless it is already clear or the refresh is skipped, and this
     * happens even when a filter then stops the fetch. A skipped refresh posts no Loading and
     * fetches with source Refresh, so failures show as RefreshDataError or RefreshFailed.
     * Otherwise the source is Default. NonCancellable lets the fetch finish after the ViewModel is
     * cleared, and a false result posts Error.
     */
    fun onRefreshRequested(isSkipped: Boolean) {
        if (!cardFeedRepository.isCacheCleared() && !isSkipped)
            clearCardFeedCache()

        if (!isFilteredListNull()) return

        if(!isSkipped)
            postEvent(CardFeedAction.StateChanged(CardFeedState.Loading))

        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            val source = if (isSkipped) CardFeedUpdateSource.Refresh else CardFeedUpdateSource.Default
            Logger.d("In dataerror state: $hasError")
            val refreshed = cardFeedRepository.fetchCardFeed(aacStreamContainer, false, source, hasError)
            if (!refreshed) {
                postEvent(CardFeedAction.StateChanged(CardFeedState.Error))
            }
        }
    }

    /**
     * Both calls run one after the other in the same coroutine, so the feed update sees the
     * refreshed variables.
     */
    fun onRefreshVariablesRequested() {
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            cardFeedRepository.refreshVariables(aacStreamContainer)
            cardFeedRepository.updateCardFeed(aacStreamContainer, CardFeedUpdateSource.Default)
        }
    }

    fun onClearCacheRequested() {
        clearCardFeedCache()
    }

    fun onResumeRefresh() {
        if (!skipNextRefresh) {
            refreshCardFeedWithLocalData()
        }
        skipNextRefresh = false
    }

    /**
     * The session returns the event to post and whether to delay it. A delayed event is queued on
     * the main looper, so it runs after messages already waiting there.
     */
    fun sendResponse(
        card: Card,
        response: CardResponse,
        text: String?,
        noData: Map<String, Any>?,
    ) {
        viewModelScope.launch(dispatcher + NonCancellable) {
            val (cardEvent, isDelayed) = cardFeedRepository.sendResponse(aacStreamContainer, card, response, text, noData)
            if (isDelayed) {
                Handler(Looper.getMainLooper())
                    .post { postEvent(cardEvent, true) }
            } else {
                postEvent(cardEvent)
            }

        }
    }

    fun snoozeCard(
        card: Card,
        source: CardActionSource,
        snoozeDateTime: LocalDateTime,
        snoozeId: String? = null,
    ) {
        // Without a snoozeId, the id is the number of whole seconds from now until snoozeDateTime,
        // e.g. now 10:00:00 and a snooze at 10:05:00 gives "300". A past time gives a negative
        // number, and a snoozeId that is not a whole number makes toLong throw inside the
        // coroutine.
        val id =
            snoozeId ?: LocalDateTime.now().until(snoozeDateTime, ChronoUnit.SECONDS).toString()

        viewModelScope.launch(dispatcher + NonCancellable) {
            val cardEvent = cardFeedRepository.snoozeCard(
                aacStreamContainer,
                card,
                source,
                id.toLong(),
            )
            postEvent(cardEvent)
        }
    }

    suspend fun onCardFeedUpdate(result: CardFeedResult) {
        updateCardFeedUIState(result)
    }

    /**
     * The checks run in this order: ignore other containers, rerun an active selection on Success,
     * skip while filtered, then map the status to a state.
     */
    private suspend fun updateCardFeedUIState(result: CardFeedResult) {

        if(result.target.excludes(aacStreamContainer)) return

        Logger.d("\uD83D\uDCA5 CardFeedViewModel.updateCardFeedUIState: ${result.status}")

        if (isCardSelected() && result.status is CardFeedStatus.Success<*>) {
            onCardIdUpdated(selectedCardId!!, cardIndex!!)
            return
        }

        // While a filter is set, only Idle gets past this check, and Idle does nothing below.
        if (!isFilteredListNull() && result.status !is CardFeedStatus.Idle) return

        when (val status = result.status) {
            is CardFeedStatus.Loading -> {
                postEvent(CardFeedAction.StateChanged(CardFeedState.Loading))
            }

            is CardFeedStatus.Pending -> {
                postEvent(CardFeedAction.StateChanged(CardFeedState.Updating))
            }

            is CardFeedStatus.Events -> {
                // Analytics events are stored on IO without changing the feed state.
                viewModelScope.launch(Dispatchers.IO) {
                    analyticsDao.insertEvents(status.events)
                }
            }

            is CardFeedStatus.Failure -> {
                hasError = true
                when (result.source) {
                    CardFeedUpdateSource.Default -> {
                        // cardFeed keeps its list on a Failure, so null here means no card list is
                        // held. Only then does a default fetch failure replace the screen.
                        if (cardFeed.value == null) {
                            postEvent(CardFeedAction.StateChanged(CardFeedState.DataError))
                        }
                    }
                    CardFeedUpdateSource.Refresh -> {
                        postEvent(CardFeedAction.StateChanged(CardFeedState.RefreshDataError))
                    }
                    else -> {}
                }
            }

            is CardFeedStatus.Error -> {
                // Unlike Failure, Error leaves hasError as it was.
                when (result.source) {
                    CardFeedUpdateSource.Default -> {
                        if (cardFeed.value == null) {
                            postEvent(CardFeedAction.StateChanged(CardFeedState.Failed))
                        }
                    }
                    CardFeedUpdateSource.Refresh -> {
                        postEvent(CardFeedAction.StateChanged(CardFeedState.RefreshFailed))
                    }
                    else -> {}
                }
            }

            is CardFeedStatus.Success<*> -> {
                // A Success without this container's id is ignored and does not clear hasError.
                if (status.containerId == null || status.containerId != containerId) return

                hasError = false
                val cards = status.cards
                // Read before posting so the event carries it. The flag is marked done only once
                // cards arrive, so an empty first load still counts as first next time.
                val isFirstLoad = actionCardsPreferences.isFirstLoad(containerId)
                if (cards.isNullOrEmpty()) {
                    postEvent(CardFeedAction.StateChanged(CardFeedState.Empty(isFirstLoad, isCardSelected())), true)
                } else {
                    postEvent(CardFeedAction.StateChanged(CardFeedState.Hidden(isFirstLoad, isCardSelected())), true)
                    if (isFirstLoad) {
                        actionCardsPreferences.setFirstLoadDone(containerId)
                    }
                }
            }

            CardFeedStatus.Idle -> {}
            else -> {}
        }
    }

    fun deleteCard(cardId: String) {
        viewModelScope.launch(dispatcher + NonCancellable) {
            cardFeedRepository.deleteCard(aacStreamContainer, cardId)
        }
    }

    fun dismissCard(
        card: Card,
        source: CardActionSource,
    ) {
        viewModelScope.launch(dispatcher + NonCancellable) {
           // Whatever the session returns is posted unchanged.
           val cardFeedResult = cardFeedRepository.dismissCard(aacStreamContainer, card, source)
           postEvent(cardFeedResult)
        }
    }

    /**
     * Unlike onRefreshRequested, this neither checks the result nor passes hasError.
     */
    private fun refreshCardFeed(isResumed: Boolean) {
        Logger.d("\uD83D\uDE80 MELTEVEX CardFeedViewModel - refreshCardFeed")
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            cardFeedRepository.fetchCardFeed(aacStreamContainer, isResumed, CardFeedUpdateSource.Default)
        }
    }

    private fun refreshCardFeedWithLocalData() {
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            // Source Local rebuilds the feed from the session's stored data instead of fetching.
            cardFeedRepository.updateCardFeed(aacStreamContainer, CardFeedUpdateSource.Local)
        }
    }

    private fun clearCardFeedCache() {
        cardFeedRepository.clearCache(aacStreamContainer)
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared and tells the session that this container's feed is closed.
        cardFeedRepository.onFeedClosed(containerId, aacStreamContainer.configuration)
    }

    // -----------------------------------------------------------------------------------------
    // What the card feed fragment reads and calls
    // -----------------------------------------------------------------------------------------

    /** The stream container with its configuration (texts, handlers, listeners). */
    val state: StreamContainer get() = aacStreamContainer

    /**
     * Returns the same container as state.
     */
    val streamContainer: StreamContainer get() = aacStreamContainer

    /** The cards to show: those the filter left (see onCardIdUpdated), else the whole feed. */
    val cards: List<Card> get() = filteredCards ?: visibleCardsList

    /**
     * Unlike cards, this is null when no filter is set.
     */
    val refreshedCards: List<Card>? get() = filteredCards

    /** Each card of a new list with its state, for the rows to show it. */
    val cardStates: Flow<Pair<Card, CardState>> =
        cardFeed.filterNotNull().transform { list -> list.forEach { emit(it to it.cardState) } }

    /** The single card's last reported size (height, width). */
    var lastCardSize: Pair<Int, Int> by ::scrollPosition

    // Custom texts of the toasts; null shows the built-in text.
    val message: String? get() = aacStreamContainer.doneText
    val dismissedMessage: String? get() = aacStreamContainer.configuration.closeText
    val snoozedMessage: String? get() = aacStreamContainer.cancelLabel
    val feedbackText: String? get() = aacStreamContainer.confirmLabel

    /** The container id that a custom action's event names. */
    fun getFeedKey(): String = aacStreamContainer.containerId

    fun applyFilter(cardId: String, count: Int) = onCardIdUpdated(cardId, count)

    fun applyInitialFilter(cardId: String, count: Int) = onCardIdUpdated(cardId, count)

    fun onCardActionCompleted() = onFeedSubmitted()

    fun onPositiveFeedbackSent() = onVotedUseful()

    fun onFeedbackSent() = onVotedNotUseful()

    /** A card left the list after its dismiss, snooze or submit. */
    fun onCardRemoved(cardId: String) = deleteCard(cardId)

    /** The list bound its first row or became empty; the size listener hears of it on layout. */
    fun onCardShown() = Unit

    /** A card could not be drawn with the theme. */
    fun onCardHeightChanged() = onErrorRetry()

    /** The renderer is set up; the feed loads when the fragment resumes. */
    fun onRendererReady() = Unit

    /** Submits a card's form values, then opens url or hands action to the host (see the fragment). */
    fun submitCard(card: Card, formState: FontFace, url: String?, action: Map<String, Any>?) =
        sendResponse(card, CardResponse(formState.cardId, formState.values), url, action)

    /**
     * The action's title is sent as the response text and its extras as the data map.
     */
    fun retrySubmit(action: CardFeedAction.CardActionRequested) =
        sendResponse(action.card, action.response, action.title, action.extras)

    /** Every result of the card feed session; the fragment hands each to onOperationResult. */
    val operationResults: Flow<CardFeedResult> get() = cardFeedFlow

    /** Sets the feed's state from a result of the session (see onCardFeedUpdate). */
    suspend fun onOperationResult(result: CardFeedResult) = onCardFeedUpdate(result)
}

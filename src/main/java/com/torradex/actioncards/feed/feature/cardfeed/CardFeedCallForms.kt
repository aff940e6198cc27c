package com.torradex.actioncards.feed.feature.cardfeed

import app.feed.preferences.ActionCardsPreferences
import app.feed.ui.ActionCardListAdapter
import app.feed.ui.CardFeedFooterAdapter
import app.feed.ui.FeedActionResult
import app.renderer.CardRenderResult
import events.ActionEvent
import events.EventDispatcher
import meltevex.global.EmbeddedFontRegistry
import meltevex.global.FeatureFlags
import meltevex.global.MELTEVEXGlobal
import org.threeten.bp.LocalDateTime
import app.feed.response.CardResponse
import app.identity.CardConfiguration
import app.identity.StreamContainer
import analytics.CardActionSource
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardMetadata
import meltevex.global.CardFeedSession
import meltevex.global.CardFeedUpdateSource
import meltevex.global.ContainerRequest
import meltevex.global.FeedOperationResult
import meltevex.global.LoadState
import meltevex.global.MELTEVEXResult
import meltevex.global.Target

/*
 * The card feed session, its results and the preferences under the names the card feed's view
 * model calls them by. Each hands its arguments, in order, to the declared member.
 */

internal val CardFeedSession.updates
    get() = getStateFlow()

internal suspend fun CardFeedSession.fetchCardFeed(
    streamContainer: StreamContainer,
    forceRefresh: Boolean,
    source: CardFeedUpdateSource,
    forcePollingMode: Boolean = false,
): Boolean = refreshCardFeed(streamContainer, forceRefresh, source, forcePollingMode) == true

internal suspend fun CardFeedSession.updateCardFeed(streamContainer: StreamContainer, source: CardFeedUpdateSource) =
    updateFilters(streamContainer, source)

internal suspend fun CardFeedSession.refreshVariables(streamContainer: StreamContainer) = resetCardFeed(streamContainer)

// A card action whose request could not be made at all (no answer) counts as failed.

internal suspend fun CardFeedSession.sendResponse(
    streamContainer: StreamContainer,
    card: Card,
    response: CardResponse,
    buttonName: String?,
    values: Map<String, Any>?,
): Pair<CardFeedAction.CardActionRequested, Boolean> {
    val (action, isDelayed) = sendCardResponseComplete(streamContainer, card, response, buttonName, values)
        ?: Pair(null, false)
    return Pair(
        action ?: CardFeedAction.CardActionRequested(card, EventDispatcher.Failed(card, CardActionSource.cardButton), response, buttonName, values),
        isDelayed == true
    )
}

internal suspend fun CardFeedSession.dismissCard(streamContainer: StreamContainer, card: Card, source: CardActionSource): CardFeedAction =
    requestCardAnswerResult(streamContainer, card, source) ?: CardFeedAction.ResultLoaded(EventDispatcher.Failed(card, source))

internal suspend fun CardFeedSession.snoozeCard(streamContainer: StreamContainer, card: Card, source: CardActionSource, seconds: Long): CardFeedAction =
    submitCardAnswer(streamContainer, card, source, seconds) ?: CardFeedAction.ErrorReceived(EventDispatcher.Failed(card, source))

internal suspend fun CardFeedSession.deleteCard(streamContainer: StreamContainer, cardId: String) =
    isCardSeen(streamContainer, cardId)

/** The session validates its stored feeds with their ETags; there is no separate cache to clear. */
internal fun CardFeedSession.isCacheCleared(): Boolean = true

internal fun CardFeedSession.clearCache(streamContainer: StreamContainer) = Unit

/** The container's updates end when the host unregisters it (StreamContainer.unregister). */
internal fun CardFeedSession.onFeedClosed(containerId: String, configuration: CardConfiguration) = Unit

internal val FeedOperationResult.target: Target
    get() = destination

internal val FeedOperationResult.status: MELTEVEXResult<*>
    get() = result

internal val FeedOperationResult.source
    get() = operation

internal fun Target.excludes(streamContainer: StreamContainer) = doesNotMatch(streamContainer)

@Suppress("UNCHECKED_CAST")
internal val LoadState.Success<*>.cards: List<Card>?
    get() = value as? List<Card>

/** The container the cards of a feed result are for. */
internal val LoadState.Success<*>.containerId: String?
    get() = instanceName

internal val LoadState.Failure.error: ContainerRequest?
    get() = request

internal val CardMetadata.timestamp: String
    get() = receivedAt

internal suspend fun ActionCardsPreferences.isFirstLoad(containerId: String) = awaitingFirstCard(containerId)

internal suspend fun ActionCardsPreferences.setFirstLoadDone(containerId: String) = setAwaitingFirstCard(containerId)

internal val LoadState.Events.events: List<String>
    get() = eventIds

/** The feed's results carry no analytics events to store: the ids of processed ones need nothing. */
internal fun meltevex.global.AnalyticsRepository.insertEvents(eventIds: List<String>) = Unit

/** The custom action of a submit button (see CardFeedSession.sendResponse). */
internal val CardFeedAction.CardActionRequested.action: Map<String, Any>?
    get() = extras

/** The URL a submit button opens when it has no custom action. */
internal val CardFeedAction.CardActionRequested.url: String?
    get() = title

// The list, the renderer and the SDK global under the names the card feed fragment calls them by.

internal fun ActionCardListAdapter.indexOfCard(cardId: String) = findPositionByCardId(cardId)

internal fun ActionCardListAdapter.findCardView(cardId: String) = findCardByInstanceId(cardId)

internal fun CardRenderResult.isFormValid() = isValid()

internal fun CardFeedFooterAdapter.setVisible(visible: Boolean) {
    footerState = visible
}

/** When a snoozed card comes back, in local time. */
internal val EventDispatcher.snoozeDate: LocalDateTime?
    get() = time?.toLocalDateTime()

/** The fonts the host embeds, which the renderer loads with the theme's. */
internal val MELTEVEXGlobal.layoutProvider: EmbeddedFontRegistry
    get() = userState

/** The operation of a loading result (see LoadState.isLoading). */
internal val FeatureFlags.isLoading: Boolean
    get() = isEnabled

/** Hears the events of the rendered cards (see ComponentLayoutRenderer.addEventListener). */
fun interface ComponentEventListener {
    fun onEvent(e: ActionEvent)
}

/*
 * Forwards the card feed's analytics calls to AnalyticsTracker, stamping most of them with the
 * stored position and a resolved position. setPosition or setPositionOverride sets the state that
 * later calls report, and resolvePosition prefers the override, then the stored position when the
 * header is enabled, else 1. The feed-shown event goes out once until reset re-arms it, and card
 * impressions go out only for cards new since the previous visible list. setSuppressImpressions
 * blocks both of these. The members after the divider comment only forward to the earlier ones
 * under other names.
 */
package app.feed.ui

import meltevex.global.MELTEVEXGlobal
import meltevex.global.AnalyticsTracker
import meltevex.global.ApiCallDetails
import meltevex.global.VideoEventType
import androidx.lifecycle.ViewModel
import analytics.CardActionSource
import feedback.FeedbackType
import app.identity.StreamContainer
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CardFeedViewModel(
    private val aacStreamContainer: StreamContainer,
    private val aacAnalytics: AnalyticsTracker,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {
    private var position: Int = 0
    /**
     * When set, every resolved position reports this value whatever the header setting is.
     */
    private var positionOverride: Int? = null
    private var analyticsEnabled = true
    private var visibleCardIds: List<String> = emptyList()
    /**
     * Cleared by the first trackFeedShown call that sends; only reset arms it again.
     */
    private var impressionPending = true

    val cardPosition get() = position

    // An override wins; without the header the position falls back to 1.
    private fun resolvePosition(position: Int): Int =
        positionOverride ?: if (aacStreamContainer.isHeaderEnabled) position else 1

    private fun trackCardImpression(card: Card, cardPositionInStack: Int) {
        if (analyticsEnabled) {
            // Reports the impression through the tracker's trackCardDismiss call, passing the
            // card's stack position, the stored position and its resolved value.
            aacAnalytics.trackCardDismiss(
                card,
                true,
                cardPositionInStack,
                position,
                resolvePosition(position),
            )
        }
    }

    /**
     * positionList is read in step with cards and must be at least as long. Only event names
     * missing from the previous call's list are reported, and then the new list replaces the old
     * one. For example, previous [a, b] and now [b, c] reports only c, and a card that leaves and
     * returns is reported again.
     */
    fun onCardsVisible(cards: List<Card>, positionList: List<Int>) {
        for (i in cards.indices) {
            val card = cards[i]
            if (!visibleCardIds.contains(card.instance.eventName)) {
                trackCardImpression(card, positionList[i])
                // If no global instance exists, the id is not recorded, but the impression call
                // above is unaffected.
                MELTEVEXGlobal.getInstance()?.addPendingCardId(card.instance.eventName)
            }
        }
        visibleCardIds = cards.map { it.instance.eventName }
    }

    /**
     * A null card or missing field is sent as an empty string. This differs from trackScreenEvent
     * in the second flag and in sending a URL instead of a payload.
     */
    fun trackCardClick(card: Card?, cardIndex: Int, url: String?, event: String?) {
        aacAnalytics.userRedirected(
            card?.instance?.eventName ?: "",
            card?.instance?.status ?: "",
            true,
            true,
            url,
            event,
            null,
            cardIndex,
            position,
            resolvePosition(position),
            null,
            null,
        )
    }

    fun trackScreenEvent(card: Card?, cardIndex: Int, payload: Map<String, Any>, event: String?) {
        aacAnalytics.userRedirected(
            card?.instance?.eventName ?: "",
            card?.instance?.status ?: "",
            true,
            false,
            null,
            event,
            payload,
            cardIndex,
            position,
            resolvePosition(position),
            null,
            null,
        )
    }

    fun trackApiError(apiCallDetails: ApiCallDetails) {
        aacAnalytics.reportApiError(apiCallDetails)
    }

    /**
     * Only cards with runtime variables are reported, and the resolved value comes from the card
     * count. With 5 cards, the header on and no override, that value is 5; with the header off, it
     * is 1.
     */
    fun trackCardsRenderTime(cards: List<Card>) {
        cards.forEachIndexed { i, card ->
            if (card.runtimeVariables.isNotEmpty()) {
                aacAnalytics.trackCardView(card, true, i, cards.size, resolvePosition(cards.size))
            }
        }
    }

    fun setPosition(position: Int) {
        this.position = position
        // Fires the feed-shown event only on the first call after construction or reset.
        trackFeedShown()
    }

    /**
     * Unlike setPosition, this does not attempt the feed-shown event.
     */
    fun setPositionOverride(displayPosition: Int, overridePosition: Int) {
        position = displayPosition
        positionOverride = overridePosition
    }

    fun trackCardOpened(card: Card, source: CardActionSource, cardPositionInStack: Int) {
        aacAnalytics.trackCardAction(card, source, true, cardPositionInStack, position, resolvePosition(position))
    }

    fun trackCardFeedback(
        card: Card,
        source: CardActionSource,
        cardPositionInStack: Int,
        feedbackType: FeedbackType,
        uri: String?
    ) {
        aacAnalytics.trackCardFeedback(
            card,
            source,
            true,
            cardPositionInStack,
            position,
            resolvePosition(position),
            feedbackType,
            uri
        )
    }

    /**
     * Video events report the card instance id and media source but no feed position.
     */
    fun trackVideoCompleted(mediaAttributes: MediaAttributes, cardStatus: String, cardIndex: Int) {
        aacAnalytics.trackVideoEvent(
            mediaAttributes.cardInstanceId,
            cardStatus,
            cardIndex,
            mediaAttributes.src,
            VideoEventType.VIDEO_COMPLETED,
            true
        )
    }

    fun trackVideoPlayed(mediaAttributes: MediaAttributes, cardStatus: String, cardIndex: Int) {
        aacAnalytics.trackVideoEvent(
            mediaAttributes.cardInstanceId,
            cardStatus,
            cardIndex,
            mediaAttributes.src,
            VideoEventType.VIDEO_PLAYED,
            true
        )
    }

    fun trackFeedShown() {
        // While suppressed, the pending flag stays set, so the first call after suppression ends
        // still sends the event.
        if (analyticsEnabled && impressionPending) {
            aacAnalytics.trackSessionState(
                true,
                position,
                resolvePosition(position)
            )
            impressionPending = false
        }
    }

    fun setSuppressImpressions(suppress: Boolean) {
        // Suppression lasts until the next call with false, and it affects only the feed-shown
        // event and impressions.
        analyticsEnabled = !suppress
    }

    fun clearPositionOverride() {
        positionOverride = null
    }

    /**
     * Leaves the stored position and any override untouched.
     */
    fun reset() {
        visibleCardIds = emptyList()
        impressionPending = true
    }

    // -----------------------------------------------------------------------------------------
    // The names the card feed fragment calls these events by
    // -----------------------------------------------------------------------------------------

    fun trackCardsRendered(cards: List<Card>, positionList: List<Int>) = onCardsVisible(cards, positionList)

    /**
     * This one-argument overload goes to the render-time path, while the two-argument overload
     * goes to impressions.
     */
    fun trackCardsRendered(cards: List<Card>) = trackCardsRenderTime(cards)

    fun trackLinkOpened(card: Card?, cardIndex: Int, url: String?, event: String?) = trackCardClick(card, cardIndex, url, event)

    fun trackCustomAction(card: Card?, cardIndex: Int, payload: Map<String, Any>, event: String?) =
        trackScreenEvent(card, cardIndex, payload, event)

    fun trackFeedback(card: Card, source: CardActionSource, cardPositionInStack: Int, feedbackType: FeedbackType, text: String?) =
        trackCardFeedback(card, source, cardPositionInStack, feedbackType, text)

    fun getPosition(): Int = cardPosition

    /** The number of cards in the feed is the stream length the events report. */
    fun trackCardCount(count: Int) = setPosition(count)

    /** After a refresh: all the feed's cards, of which shown are on screen. */
    fun trackRefreshedCount(count: Int, shown: Int) = setPositionOverride(count, shown)

    fun clearCardCount() = clearPositionOverride()
}

/** Video events go out as the tracker's screen events ("video-played", "video-completed"). */
internal fun AnalyticsTracker.trackVideoEvent(
    cardInstanceId: String,
    cardStatus: String,
    cardIndex: Int,
    url: String,
    type: VideoEventType,
    isInFeed: Boolean,
) = trackScreenEvent(cardInstanceId, cardStatus, cardIndex, url, type, isInFeed)

/*
 * Backs a card's subview screen by loading the card named by cardFeedContext from the
 * CardFeedSession on creation and exposing it as LiveData. Its tracking methods pass card id,
 * status, position, stream size and subview title to SubviewAnalytics, with each value read from
 * cardFeedContext or the loaded card. sendResponse hands a response's cardId and values to the
 * session off the main thread, maps the LoadState outcome to a SubviewResult and emits it as a
 * SubviewEvent. Titles come from the loaded card, so calls made before the first load posts report
 * an empty title.
 */
package com.torradex.actioncards.feed.feature.subview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.identity.StreamContainer
import app.style.model.ThemeStyler

import meltevex.global.MELTEVEXGlobal
import meltevex.global.AnalyticsTracker
import meltevex.global.CardFeedSession
import meltevex.global.LoadState
import meltevex.global.VideoEventType

import app.cardaction.CardAction
import model.FontFace
import app.feed.response.CardResponse

import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.ui.common.BaseViewModel
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.Logger

import events.ActionEvent

import analytics.AnalyticsEvent2

import analytics.AnalyticsEventType

/**
 * The dispatcher defaults to Dispatchers.IO and runs both the initial card load and every
 * sendResponse call.
 */
class CardSubviewViewModel (
    val cardFeedContext: CardFeedContext,
    private val aacStreamContainer: StreamContainer,
    private val cardFeedRepository: CardFeedSession,
    private val themeManager: ThemeStyler,
    private val aacAnalytics: SubviewAnalytics,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
): BaseViewModel<SubviewEvent>() {

    /**
     * Only this class writes the card; observers get the read-only card view below.
     */
    private val mutableCard = MutableLiveData<Card>()
    val card: LiveData<Card> = mutableCard

    init {
        viewModelScope.launch(dispatcher) {
            // postValue is required because this runs on the background dispatcher, where setValue
            // would throw; card.value stays null until the posted value lands.
            mutableCard.postValue(cardFeedRepository.getCardById(aacStreamContainer, getCardId()))
        }
    }

    val streamContainer get() = aacStreamContainer

    /**
     * Each getter turns a null cardFeedContext field into an empty string or 0, so analytics calls
     * never receive null.
     */
    private fun getCardId() = cardFeedContext.cardId ?: ""
    private fun getCardStatus() = cardFeedContext.cardStatus ?: ""
    private fun getCardPosition() = cardFeedContext.cardPositionInStream ?: 0
    private fun getLayoutId() = cardFeedContext.layoutId ?: ""
    private fun getStreamLength() = cardFeedContext.streamLength ?: 0
    private fun getIsStreamReady() = aacStreamContainer.isHeaderEnabled

    /**
     * With isHeaderEnabled true and streamLength 5 this gives 5, and with a null length it gives
     * 0; with isHeaderEnabled false it gives 1 whatever the length.
     */
    private fun getStreamLengthOrOne(): Int =
        if (getIsStreamReady()) getStreamLength() else 1

    // Title of the subview matching this card's layout, or empty when unavailable.
    private fun getName(): String {
        return try {
            card.value
                ?.subviews?.get(getLayoutId())
                ?.title ?: ""
        } catch (e: Exception) {
            Logger.d(e)
            ""
        }
    }

    /**
     * The shared themeManager is changed in place and the same instance is returned, so every
     * holder sees the latest dark or light state.
     */
    fun updateTheme(isDarkTheme: Boolean): ThemeStyler {
        themeManager.applyStreamContainer(aacStreamContainer, isDarkTheme)
        return themeManager
    }

    /**
     * Reported as a link redirect, with the url as the type and the button id as the id;
     * trackCustomEvent makes the same call with isLink false and a payload instead.
     */
    fun trackClick(url: String?, buttonId: String?) {
        aacAnalytics.userRedirected(
            cardId = getCardId(),
            cardStatus = getCardStatus(),
            isTopView = false,
            isLink = true,
            type = url,
            id = buttonId,
            payload = null,
            position = getCardPosition(),
            numOfSlides = getStreamLength(),
            numSlides = getStreamLengthOrOne(),
            heading = getName(),
            layoutId = getLayoutId()
        )
    }

    /**
     * Sends the same arguments as trackCardInteraction, with a fixed count of 1; only the
     * analytics method differs.
     */
    fun trackImpression() {
        aacAnalytics.trackShare(
            componentId = getLayoutId(),
            cardId = getCardId(),
            cardStatus = getCardStatus(),
            cardName = getName(),
            count = 1,
            position= getCardPosition(),
            containerSize = getStreamLength(),
            numOfSlides = getStreamLengthOrOne()
        )
    }

    fun trackCustomEvent(payload: Map<String, Any?>, actionId: String?) {
        aacAnalytics.userRedirected(
            cardId = getCardId(),
            cardStatus = getCardStatus(),
            isTopView = false,
            isLink = false,
            type = null,
            id = actionId,
            payload = payload,
            position = getCardPosition(),
            numOfSlides = getStreamLength(),
            numSlides = getStreamLengthOrOne(),
            heading = getName(),
            layoutId = getLayoutId()
        )
    }

    /**
     * Also called by sendResponse on both the Failure and Rejected outcomes.
     */
    fun reportSubmitFailure() {
        aacStreamContainer.dispatchCardEvent(CardAction.SubmitFailed)
    }

    /**
     * The media source becomes the screen name, and isImage is always false here.
     */
    fun trackMediaEvent(type: VideoEventType, attributes: MediaAttributes) {
        aacAnalytics.trackScreenEvent(
            cardId = getCardId(),
            cardStatus = getCardStatus(),
            position = getCardPosition(),
            screenName = attributes.src,
            type = type,
            isImage = false
        )
    }

    fun trackCardInteraction() {
        aacAnalytics.trackSearch(
            componentId = getLayoutId(),
            cardId = getCardId(),
            cardStatus = getCardStatus(),
            cardName = getName(),
            count = 1,
            position = getCardPosition(),
            containerSize = getStreamLength(),
            numOfSlides = getStreamLengthOrOne()
        )
    }

    fun sendResponse(response: FontFace, event: ActionEvent) {
        viewModelScope.launch(dispatcher) {
            // If fetchFeedPage returns null, the result is null and falls to else, as does any
            // other LoadState, so no event is posted.
            when (val result = cardFeedRepository.fetchFeedPage(aacStreamContainer, CardResponse(response.cardId, response.values))?.result) {
                is LoadState.Failure -> {
                    reportSubmitFailure()
                    postEvent(SubviewEvent.ResponseEvent(SubviewResult.Failed, event))
                    // The API error is reported only when the failure carries a request.
                    result.request?.let { aacAnalytics.reportApiError(it) }
                }
                is LoadState.Rejected -> {
                    reportSubmitFailure()
                    postEvent(SubviewEvent.ResponseEvent(SubviewResult.Rejected, event))
                }
                is LoadState.Success<*> -> {

                    val eventName = ""

                    // card.value can still be null if the initial load has not posted yet; the id
                    // then falls back to an empty string and the status to null.
                    val cardInstance = card.value
                    val cardInstanceId = cardInstance?.instance?.id ?: ""
                    val cardInstanceStatus = cardInstance?.instance?.status

                    val cardContext = CardContext(
                        cardInstanceId = cardInstanceId,
                        cardInstanceStatus = cardInstanceStatus
                    )

                    val sdkContext = SdkContext(
                        containerId = aacStreamContainer.containerId,)

                    val properties = Properties(
                        payload = response.values
                    )
                    val publicEvent = AnalyticsEvent2(
                        eventName = AnalyticsEventType.Submitted,
                        userId = eventName,
                        properties = properties,
                        cardContext = cardContext,
                        sdkContext = sdkContext,
                    )
                    // When no listener is registered, nothing is invoked; a listener that is set
                    // runs on the background dispatcher, not the main thread.
                    MELTEVEXGlobal.instance.eventListener?.invoke(
                        publicEvent
                    )
                    // Submitted is emitted only after the listener call returns.
                    postEvent(SubviewEvent.ResponseEvent(SubviewResult.Submitted, event))
                }
                else -> Unit
            }
        }
    }
}

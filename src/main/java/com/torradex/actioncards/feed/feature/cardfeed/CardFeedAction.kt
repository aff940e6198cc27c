/*
 * Lists the events the card feed view model hands to the fragment: a new feed state, the results
 * of dismiss, snooze and card submissions, and signals to refresh or to mark a dismissal.
 */
package com.torradex.actioncards.feed.feature.cardfeed

import app.feed.response.CardResponse
import app.feed.ui.FeedActionResult
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.ui.common.ModalMarker

sealed class CardFeedAction: ModalMarker {
    class StateChanged(val state: CardFeedState) :  CardFeedAction()
    class ResultLoaded(val result: FeedActionResult) :  CardFeedAction()
    /**
     * Carries the card, its response and the submission result together, so the fragment can pick
     * the row state and toast from one event.
     */
    class CardActionRequested(val card: Card, val result: FeedActionResult, val response: CardResponse, val title: String?, val extras: Map<String, Any>?): CardFeedAction()
    class ErrorReceived(val result: FeedActionResult) : CardFeedAction()
    object Dismissed : CardFeedAction()
    object Refresh : CardFeedAction()

    // The results of a dismiss and of a snooze, as the card feed repository names them.
    typealias DismissRequested = ResultLoaded
    typealias SnoozeRequested = ErrorReceived
}

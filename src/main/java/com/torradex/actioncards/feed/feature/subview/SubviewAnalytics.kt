/*
 * Each method forwards its arguments, in order and unchanged, to the AnalyticsTracker method of
 * the same name and returns its result.
 */
package com.torradex.actioncards.feed.feature.subview

import meltevex.global.AnalyticsTracker
import meltevex.global.ContainerRequest
import meltevex.global.VideoEventType

/**
 * The card analytics under the argument names the subview screen passes, handed on in order to
 * the tracker.
 */
class SubviewAnalytics(private val tracker: AnalyticsTracker) {

    /**
     * numOfSlides and numSlides are separate parameters and go to the tracker as two distinct
     * arguments.
     */
    fun userRedirected(
        cardId: String,
        cardStatus: String,
        isTopView: Boolean,
        isLink: Boolean,
        type: String?,
        id: String?,
        payload: Map<String, Any?>?,
        position: Int?,
        numOfSlides: Int?,
        numSlides: Int?,
        heading: String?,
        layoutId: String?,
    ) = tracker.userRedirected(cardId, cardStatus, isTopView, isLink, type, id, payload, position, numOfSlides, numSlides, heading, layoutId)

    /**
     * trackShare and trackSearch take the same parameters in the same order.
     */
    fun trackShare(
        componentId: String?,
        cardId: String,
        cardStatus: String,
        cardName: String?,
        count: Int?,
        position: Int?,
        containerSize: Int?,
        numOfSlides: Int?,
    ) = tracker.trackShare(componentId, cardId, cardStatus, cardName, count, position, containerSize, numOfSlides)

    fun trackSearch(
        componentId: String?,
        cardId: String,
        cardStatus: String,
        cardName: String?,
        count: Int?,
        position: Int?,
        containerSize: Int?,
        numOfSlides: Int?,
    ) = tracker.trackSearch(componentId, cardId, cardStatus, cardName, count, position, containerSize, numOfSlides)

    /**
     * The type is a VideoEventType, with isImage passed alongside it.
     */
    fun trackScreenEvent(
        cardId: String,
        cardStatus: String,
        position: Int?,
        screenName: String,
        type: VideoEventType,
        isImage: Boolean,
    ) = tracker.trackScreenEvent(cardId, cardStatus, position, screenName, type, isImage)

    /**
     * The request is passed through as given.
     */
    fun reportApiError(request: ContainerRequest) = tracker.reportApiError(request)
}

/*
 * Gives the analytics models' constructors and factories the parameter names the card analytics
 * call them with, and each form forwards its arguments by name. Because the forwarding is by name,
 * the mapping in each form decides which model field a value lands in: renaming a parameter here
 * changes only what callers write, while swapping the names on the right moves values into
 * different fields. The two CardIdentifier properties expose id and status under the analytics'
 * names.
 */
package meltevex.global

import analytics.CardActionSource
import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext
import com.torradex.actioncards.feed.data.model.CardIdentifier
import feedback.FeedbackType

/*
 * The analytics models as the card analytics (AACAnalytics) build them. Each form hands its
 * arguments, in order, to the model's own factory.
 */

/** An analytics event for the site [sessionId] (see BaseAnalytics.sessionId) named [event]. */
internal fun AnalyticsEvent(
    sessionId: String,
    event: String,
    userId: String,
    properties: Properties? = Properties(),
    streamContext: StreamContext? = null,
    cardContext: CardContext? = null,
    sdkContext: SdkContext,
) = com.torradex.actioncards.analytics.model.AnalyticsEvent(
    siteId = sessionId,
    eventName = event,
    userId = userId,
    properties = properties,
    streamContext = streamContext,
    cardContext = cardContext,
    sdkContext = sdkContext,
)

/**
 * Sends positionInList to cardPosition, positionInWall to streamLength, wallId to
 * visibleStreamLength and rememberPosition to isStream. The three positions default to null, but
 * rememberPosition has no default, so every caller must pass it.
 */
internal fun StreamContext.Companion.create(
    positionInList: Int? = null,
    positionInWall: Int? = null,
    wallId: Int? = null,
    rememberPosition: Boolean,
) = create(cardPosition = positionInList, streamLength = positionInWall, visibleStreamLength = wallId, isStream = rememberPosition)

/**
 * Passes instanceId, status, isTopView and isBundle on as cardInstanceId, cardInstanceStatus,
 * isTopview and isBundle, and none of them has a default.
 */
internal fun CardContext.Factory.create(instanceId: String?, status: String?, isTopView: Boolean, isBundle: Boolean) =
    create(cardInstanceId = instanceId, cardInstanceStatus = status, isTopview = isTopView, isBundle = isBundle)

/**
 * The named argument source cannot bind to this extension's actionSource parameter, so the call
 * reaches the companion's own source factory.
 */
internal fun Properties.Companion.source(actionSource: CardActionSource) = source(source = actionSource)

/**
 * Sends query to id, cardId to title and url, an Int here, to level.
 */
internal fun Properties.Companion.subview(query: String?, cardId: String?, url: Int?) =
    subview(id = query, title = cardId, level = url)

/**
 * Sends deepLink to url, linkUrl to detail, cardId to subviewTitle and url to subviewId.
 */
internal fun Properties.Companion.link(deepLink: String?, linkUrl: String?, cardId: String?, url: String?) =
    link(url = deepLink, detail = linkUrl, subviewTitle = cardId, subviewId = url)

/**
 * Sends payload to payloadProperties, cardId to detail, url to subviewTitle and idx to subviewId.
 */
internal fun Properties.Companion.payload(payload: Map<String, Any>?, cardId: String?, url: String?, idx: String?) =
    payload(payloadProperties = payload, detail = cardId, subviewTitle = url, subviewId = idx)

/**
 * The text typed for the Other reason becomes the message, and it may be null for the other
 * reasons.
 */
internal fun Properties.Companion.feedback(feedbackType: FeedbackType, actionSource: CardActionSource, text: String?) =
    feedback(feedbackType = feedbackType, source = actionSource, message = text)

/**
 * Reads id again on each access, so it is never cached.
 */
internal val CardIdentifier.cardInstanceId: String
    get() = id

internal val CardIdentifier.cardInstanceStatus: String
    get() = status

/** Event properties that carry a card's submitted values (or a snooze's times) as the payload. */
@Suppress("UNCHECKED_CAST")
internal fun Properties(values: Map<String, Any?>) = Properties(payload = values as Map<String, Any>)

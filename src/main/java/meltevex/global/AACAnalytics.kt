/*
 * Builds analytics events for card, stream, subview, video and snooze interactions and passes them
 * to the inherited sendAnalyticsEvent. Each tracking method first reads what it needs from its
 * arguments on the caller's thread, then calls fetchJwt. fetchJwt launches a coroutine on the
 * injected dispatcher, and inside it the user id is taken from the session token's claim and the
 * AnalyticsEvent is assembled. Every event carries the sessionId in scope, a card context, a
 * stream context whose header flag comes from the container, and the container id. With a
 * multi-threaded dispatcher, events from back-to-back calls can be sent in either order.
 */
package meltevex.global

import app.identity.StreamContainer
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext
import com.torradex.actioncards.feed.data.model.Card
import feedback.FeedbackType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import analytics.CardActionSource

/**
 * The repository and remote event are only handed to BaseAnalytics and are not stored here. The
 * container supplies the container id, the header flag used as rememberPosition, and the
 * configuration checked in trackCardView. jwtUtil turns the token into the user id, and the
 * dispatcher runs every token fetch.
 */
internal class AACAnalytics(private val aacStreamContainer:StreamContainer,private val jwtUtil:JwtDecoder,analyticsRepository:AnalyticsRepository,remoteEvent:RemoteEvent,private  val dispatcher:CoroutineDispatcher):BaseAnalytics(analyticsRepository, remoteEvent),
    AnalyticsTracker {

    /**
     * Adds one to a non-null position and leaves null as null, so 2 becomes 3 and null stays null.
     * Kotlin Int addition wraps, so Int.MAX_VALUE becomes Int.MIN_VALUE.
     */
    private val Int?.incrementOrNull
        get() = this?.plus(1)

    // Resolves the session token on the dispatcher and hands it to the listener
    private fun fetchJwt(listener: (jwt: String?) -> Unit) {
        // A fresh scope is created per call and nothing keeps its Job, so the caller returns at
        // once and the listener runs later on a dispatcher thread.
        CoroutineScope(dispatcher).launch {
            // The token may be null; each caller turns it into an empty string with orEmpty before
            // passing it to jwtUtil.getClaim.
            listener(MELTEVEXGlobal.instance.sessionDelegate.getToken())
        }
    }
    override fun trackCardView(
        card: Card,
        isTopView: Boolean,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ) {
        // The runtime variables become the event's properties, so they are read before any token
        // work starts.
        val runtimeVariables = card.runtimeVariablesAsMap()
        // With no runtime variables the method returns before fetchJwt, so no token is fetched and
        // no event of any kind is produced.
        if (runtimeVariables.isEmpty()) {
            return
        }
        // The id and status are copied into locals so the coroutine lambda captures these two
        // strings rather than the card itself.
        val instanceId = card.instance.cardInstanceId
        val status: String = card.instance.cardInstanceStatus
        val properties: Properties = Properties.resolved(runtimeVariables)
        // Sends a runtime-vars-updated event with the resolved variables as properties and the
        // position shifted up by one through incrementOrNull.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "runtime-vars-updated",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                cardContext = CardContext.create(
                    instanceId = instanceId,
                    status = status,
                    isTopView = isTopView,
                    isBundle = false
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            // Only this method checks the container configuration. When it is disabled, the event
            // is converted with toEventModel and given to the global actionListener, and if that
            // listener is null the event is dropped. When it is enabled, the event goes through
            // sendAnalyticsEvent like every other method here.
            if(!aacStreamContainer.configuration.isEnabled){
                MELTEVEXGlobal.instance.actionListener?.invoke(analyticsEvent.toEventModel())
            }else{
                sendAnalyticsEvent(event = analyticsEvent)
            }

        }
    }

    override fun trackCardAction(
        card: Card,
        source: CardActionSource,
        isTopView: Boolean,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ) {

        // As in trackCardView, the card fields are copied before launching so that only plain
        // values cross into the coroutine.
        val instanceId = card.instance.cardInstanceId
        val status: String = card.instance.cardInstanceStatus
        val properties: Properties = Properties.source(actionSource = source)
        // Sends a card-voted-up event whose properties hold only the action source.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "card-voted-up",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                cardContext = CardContext.create(
                    instanceId = instanceId,
                    status = status,
                    isTopView = isTopView,
                    isBundle = false
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(event = analyticsEvent)
        }
    }



    override fun trackCardDismiss(
        card: Card,
        isTopView: Boolean,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ) {
        // The card's id and status are copied up front; this event has no properties of its own.
        val instanceId = card.instance.cardInstanceId
        val status: String = card.instance.cardInstanceStatus
        // Sends a card-displayed event and passes no properties argument, so AnalyticsEvent's
        // default for properties applies.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "card-displayed",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                cardContext = CardContext.create(
                    instanceId = instanceId,
                    status = status,
                    isTopView = isTopView,
                    isBundle = false
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(analyticsEvent)
        }
    }

    override fun trackSearch(
        query: String?,
        cardId: String,
        cardStatus: String,
        subviewId: String?,
        linkId: Int?,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ) {
        // Builds subview properties from the query, the subview id and the link id. isTopView is
        // fixed to false for this event: the card context always reads as a subview.
        val properties = Properties.subview(query = query, cardId = subviewId, url = linkId)
        // Sends card-subview-displayed. The cardId parameter becomes the instance id in the card
        // context, while subviewId is only used inside the properties.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "card-subview-displayed",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                cardContext = CardContext.create(
                    instanceId = cardId,
                    status = cardStatus,
                    isTopView = false,
                    isBundle = false
                ),
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(analyticsEvent)
        }
    }

    override fun trackScreenEvent(
        cardId: String,
        cardStatus: String,
        positionInList: Int?,
        url: String,
        eventType: VideoEventType,
        isTopView: Boolean
    ) {
        // The url is the only property this event carries.
        val properties = Properties.forUrl(url)
        // Only VIDEO_PLAYED maps to video-played; every other VideoEventType value produces
        // video-completed.
        val eventName = if(eventType == VideoEventType.VIDEO_PLAYED) "video-played" else "video-completed"
        // The stream context is built from positionInList alone, so the wall position and wall id
        // are left to StreamContext.create's defaults and are never sent for video events.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = eventName,
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                cardContext = CardContext.create(
                    instanceId = cardId,
                    status = cardStatus,
                    isTopView = isTopView,
                    isBundle = false
                ),
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(analyticsEvent)
        }
    }

    override fun trackSessionState(
        isTopView: Boolean,
        positionInWall: Int?,
        wallId: Int?
    ) {
        // Empty properties are used because this event describes the stream as a whole and has no
        // card data.
        val properties = Properties.empty()
        // Sends stream-displayed with an empty instance id and status in the card context. Unlike
        // the other methods, it passes a literal 0 as the position instead of running a caller
        // value through incrementOrNull.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "stream-displayed",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                cardContext = CardContext.create(
                    instanceId = "",
                    status = "",
                    isTopView = isTopView,
                    isBundle = false
                ),
                streamContext = StreamContext.create(
                    positionInList = 0, //PositionInList is zero on session start
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(analyticsEvent)
        }
    }


    override fun trackShare(
        query: String?,
        cardId: String,
        cardStatus: String,
        subviewId: String?,
        linkId: Int?,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ) {
        // Same property shape and fixed isTopView = false as trackSearch, differing only in the event
        // name.
        val properties = Properties.subview(query = query, cardId = subviewId, url = linkId)
        // Sends card-subview-exited. As in trackSearch, cardId and cardStatus form the card
        // context and subviewId goes only into the properties.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "card-subview-exited",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                cardContext = CardContext.create(
                    instanceId = cardId,
                    status = cardStatus,
                    isTopView = false,
                    isBundle = false
                ),
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(event = analyticsEvent)
        }

    }

    override fun userRedirected(
        cardId: String,
        cardStatus: String,
        isTopView: Boolean,
        isLink: Boolean,
        action: String?,
        launchType: String?,
        metaData: Map<String, Any>?,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?,
        interactionType: String?,
        screenId: String?
    ) {
        // isLink picks the property shape. It is link properties built from action, launchType,
        // interactionType and screenId, or payload properties built from metaData, launchType,
        // interactionType and screenId. The two branches feed the same arguments into different
        // fields.
        val properties = if (isLink)
           // In the link branch, deepLink gets action, linkUrl gets launchType, cardId gets
           // interactionType and url gets screenId. In the payload branch, payload gets metaData,
           // cardId gets launchType, url gets interactionType and idx gets screenId. Changing
           // either mapping changes which values land in which event fields.
           Properties.link(deepLink = action,linkUrl = launchType,cardId = interactionType,url = screenId)
        else
            Properties.payload(payload = metaData,cardId = launchType,url = interactionType,idx = screenId)
        // Sends user-redirected. The arguments are named, so their order here differs from the
        // other methods without affecting the event.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId),
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                event = "user-redirected",
                properties = properties,
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                cardContext = CardContext.create(
                    instanceId = cardId,
                    status = cardStatus,
                    isTopView = isTopView,
                    isBundle = false
                )
            )
            sendAnalyticsEvent(event = analyticsEvent)

        }

    }

    override fun trackCardFeedback(
        card: Card,
        source: CardActionSource,
        isTopView: Boolean,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?,
        feedbackType: FeedbackType,
        text:String?
    ) {
        // The card's id and status are copied before launching, as in the other card-based
        // methods.
        val instanceId = card.instance.cardInstanceId
        val status:String = card.instance.cardInstanceStatus
        // The feedback type, action source and free text are all placed in the properties; text is
        // passed by position as the third argument.
        val properties: Properties = Properties.feedback(feedbackType = feedbackType, actionSource = source,text)
        // Sends a card-voted-down event carrying the feedback properties.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "card-voted-down",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                properties = properties,
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                cardContext = CardContext.create(
                    instanceId = instanceId,
                    status = status,
                    isTopView = isTopView,
                    isBundle = false
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(event = analyticsEvent)
        }
    }

    /**
     * This method is not an override, so it can only be reached through a reference typed as this
     * class. It sends snooze-options-displayed with no properties argument.
     */
    fun onSnoozeOptionsDisplayed(
        cardId: String,
        cardStatus: String,
        isTopView: Boolean,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ){
        // The card context is built from the passed id and status because no Card object is
        // available here.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "snooze-options-displayed",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                cardContext = CardContext.create(
                    instanceId = cardId,
                    status = cardStatus,
                    isTopView = isTopView,
                    isBundle = false
                ),
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(event = analyticsEvent)
        }
    }

    /**
     * This method mirrors onSnoozeOptionsDisplayed and differs only in the event name it sends.
     */
    fun onSnoozeOptionsCanceled(
        cardId: String,
        cardStatus: String,
        isTopView: Boolean,
        positionInList: Int?,
        positionInWall: Int?,
        wallId: Int?
    ){
        // Sends snooze-options-canceled, with the position shifted by incrementOrNull and the wall
        // fields passed through unchanged.
        fetchJwt { jwt->
            val analyticsEvent = AnalyticsEvent(
                sessionId = sessionId,
                event = "snooze-options-canceled",
                userId = jwtUtil.getClaim(jwt.orEmpty()),
                cardContext = CardContext.create(
                    instanceId = cardId,
                    status = cardStatus,
                    isTopView = isTopView,
                    isBundle = false
                ),
                streamContext = StreamContext.create(
                    positionInList = positionInList.incrementOrNull,
                    positionInWall = positionInWall,
                    wallId = wallId,
                    rememberPosition = aacStreamContainer.isHeaderEnabled
                ),
                sdkContext = SdkContext(containerId = aacStreamContainer.containerId)
            )
            sendAnalyticsEvent(event = analyticsEvent)
        }
    }

    companion object

}

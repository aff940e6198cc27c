/*
 * Builds analytics events and hands them to the inherited sendAnalyticsEvent. Each public track
 * method calls getJwt, which fetches a token on a background coroutine and then runs the method's
 * callback there. The callback takes the user id from that token through jwtUtil, puts the event's
 * contexts together and sends the event. No track method waits for this work to finish.
 */
package meltevex.global

import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.EventContext
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MiniAACAnalytics(
    analyticsRepository: AnalyticsRepository,
    remoteEvent: RemoteEvent,
    private val jwtUtil: JwtDecoder,
    private val dispatcher: CoroutineDispatcher,
) : BaseAnalytics(analyticsRepository, remoteEvent) {


    /**
     * Each call creates a new CoroutineScope on the given dispatcher and suspends in getToken()
     * before invoking the callback on that coroutine. Every caller ignores the returned Job, so
     * nothing cancels or awaits the send.
     */
    private fun getJwt(callback: (String?) -> Unit): Job {
        return CoroutineScope(dispatcher).launch {
            val token = MELTEVEXGlobal.instance.sessionDelegate.getToken()
            callback(token)
        }
    }


    /**
     * Track a notification received.
     */
    fun trackNotificationReceived(containerId: String, cardInstanceId: String) {
        getJwt { jwt ->
            val siteId = getSdkVersion()
            // A null token becomes an empty string here, so getClaim always receives a non-null
            // String.
            val userId = jwtUtil.getClaim(jwt?:"")
            val sdkContext = SdkContext(containerId)
            val cardContext = CardContext(cardInstanceId)
            val streamContext = StreamContext.create(null, null, null, true)
            val event = AnalyticsEvent(
                siteId = siteId,
                eventName = "notification-received",
                userId = userId,
                streamContext = streamContext,
                cardContext = cardContext,
                sdkContext = sdkContext
            )

            sendAnalyticsEvent(event)
        }
    }

    /**
     * Custom events pass the caller's properties map through unchanged, have eventType "custom"
     * and use an empty container id, because no container is known here.
     */
    fun trackCustomEvent(eventName: String, properties: Map<String, Any>) {
        getJwt { jwt ->
            val siteId = getSdkVersion()
            val userId = jwtUtil.getClaim(jwt?:"")
            val em = EventContext()
            val sdkContext = SdkContext("")
            val event = AnalyticsEvent(
                siteId = siteId,
                eventName = eventName,
                userId = userId,
                propertiesMap = properties,
                eventContext = em,
                sdkContext = sdkContext,
                eventType = "custom"
            )

            sendAnalyticsEvent(event)
        }
    }

    /**
     * Track SDK initialization.
     */
    fun trackSdkInitialized() {
        // Unlike the notification event, this one has no real card instance, so its CardContext is
        // built from empty ids through CardContext.create.
        getJwt { jwt ->
            val siteId = getSdkVersion()
            val sdkContext = SdkContext("")
            val userId = jwtUtil.getClaim(jwt ?:"")
            val streamContext = StreamContext.create(null, null, null, false)
            val cardContext = CardContext.create("", "", true, false)
            val event = AnalyticsEvent(
                siteId = siteId,
                eventName = "sdk-initialized",
                userId = userId,
                properties = null,
                streamContext = streamContext,
                cardContext = cardContext,
                sdkContext = sdkContext,
            )
            sendAnalyticsEvent(event)
        }
    }

    companion object {

    }
}

/*
 * Turns failed API call details into "request-failed" analytics events and delivers events along
 * two paths. reportApiError builds the event, stores it through the analytics repository and
 * passes it to the global action listener. sendAnalyticsEvent takes a ready event, pushes it
 * through the remote channel, then stores it and notifies the listener the same way. The companion
 * builders keep no state, so callers can create error events without an instance.
 */
package meltevex.global

import app.identity.AppConfig
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import logging.Logger as AACSDKLogger

open class BaseAnalytics(
    private val analyticsRepository: AnalyticsRepository,
    private val remoteEvent: RemoteEvent
) {

    /**
     * Read from AppConfig on each access; nothing is cached here.
     */
    protected val sdkVersion: String
        get() = AppConfig.sdkVersion

    // this is for reporting API errors
    fun reportApiError(apiCallDetails: ApiCallDetails) {

        val analyticsModel = buildErrorEvent(
            dataError = apiCallDetails
        )

        saveEvent(analyticsModel)

        // The listener is optional; with none set, the event is still saved but no one is
        // notified.
        MELTEVEXGlobal.instance.actionListener?.invoke(analyticsModel.toEventModel())
    }

    /** The site the events are for, as the card analytics name it (see sdkVersion). */
    protected val sessionId: String
        get() = sdkVersion

    /**
     * The property sdkVersion already yields a JVM getter named getSdkVersion, so this function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("sdkVersionValue")
    protected fun getSdkVersion(): String = sdkVersion

    /** Reports a failed API call (see reportApiError). */
    fun trackError(apiCallDetails: ApiCallDetails) = reportApiError(apiCallDetails)

    fun saveEvent(event: AnalyticsEvent) {
        analyticsRepository.logEvent(event)
    }

    companion object {

        /** The "request-failed" event of a failed API call (see buildErrorEvent). */
        fun apiErrorEvent(dataError: ApiCallDetails): AnalyticsEvent = buildErrorEvent(dataError)

        fun createApiErrorEvent(dataError: ApiCallDetails): AnalyticsEvent = buildErrorEvent(dataError)

        /**
         * Field mapping: path is copied, pageNumber becomes statusCode, a null title becomes an
         * empty userId, and label becomes cardInstanceId.
         */
        fun buildErrorEvent(
            dataError: ApiCallDetails,
        ): AnalyticsEvent {
            val properties = Properties(
                path = dataError.path,
                statusCode = dataError.pageNumber
            )
            return AnalyticsEvent(
                siteId = dataError.siteId,
                eventName = "request-failed",
                userId = dataError.title ?: "",
                properties = properties,
                sdkContext = SdkContext(
                    containerId = dataError.containerId,
                ),
                cardContext = CardContext(
                    cardInstanceId = dataError.label
                )
            )
        }
    }

    fun sendAnalyticsEvent(event: AnalyticsEvent) {

        AACSDKLogger.debug("BaseAACAnalytics: sending analytics to websocket")
        // The remote send comes before the local save and the listener call.
        remoteEvent.sendAnalyticsEvent(event)
        saveEvent(event)
        MELTEVEXGlobal.instance.actionListener?.invoke(event.toEventModel())
    }
}

/*
 * Talks to the feed API to register and deregister a device for card notifications, register
 * stream containers and send SDK events. Each call builds a payload and takes the device token
 * from the global instance, using an empty one when there is no instance. It also tags the request
 * with the SDK version from AppConfig. Only a Success result is inspected, to log whether the
 * server reported ok, and every result is then returned as received. Any exception thrown while
 * building or sending is logged and turned into MELTEVEXResult.Unknown, so callers never see it
 * thrown. trackEvent also reports the outcome to a ProcessedEventListener.
 */
package meltevex.global

import app.identity.AppConfig
import app.identity.AtomicSdk
import com.torradex.actioncards.feed.repositories.OkResponse
import com.torradex.actioncards.sdk.events.AACEventPayload
import com.torradex.actioncards.sdk.events.AACEventResponse
import com.torradex.actioncards.services.model.NotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayloadWithNotificationEnabled
import logging.Logger as AACSDKLogger

internal class NotificationRepository(
    private val api: FeedRemoteApi
) : BaseRepository(), NotificationApi {

    override suspend fun submitCard(
        token: String,
        cardId: String,
        cardName: String
    ): MELTEVEXResult<OkResponse> =
        try {

            // The request is authorised with the token from getToken, while the token argument
            // travels inside the payload.
            val tokenValue = getToken()
            val payload = NotificationRegistrationPayload(
                cardId = cardId,
                cardName = cardName,
                token = token
            )

            // With no MELTEVEXGlobal instance, an empty device token is sent and the request still
            // goes out.
            val deviceToken = MELTEVEXGlobal.instanceOrNull?.deviceToken ?: ""

            val response = api.registerNotifications(
                version = AppConfig.sdkVersion,
                token = tokenValue,
                deviceToken = deviceToken,
                payload
            )

            if (response is MELTEVEXResult.Success<*>) {
                // Assumes a Success carries an OkResponse; if the cast fails, the catch below logs
                // it and Unknown is returned instead of the response.
                if ((response.value as OkResponse).ok) {
                    AACSDKLogger.info("Successfully registered device for notifications")
                } else {
                    AACSDKLogger.error(Error("Could not register device for notifications without error"))
                }
            }

            response

        } catch (e: Exception) {
            AACSDKLogger.error(Error("Could not register device for notifications with error: ${e.message}"))
            MELTEVEXResult.Unknown
        }

    override suspend fun dismissCard(
        cardId: String,
        cardName: String,
        token: String
    ) : MELTEVEXResult<OkResponse> =
        try {
            // Unlike submitCard, the token argument authorises the request, the payload carries no
            // token, and getToken is not called.
            val payload = NotificationRegistrationPayload(
                cardId = cardId,
                cardName = cardName,
                token = null
            )

            val deviceToken = MELTEVEXGlobal.instanceOrNull?.deviceToken ?: ""

            val response = api.unregisterNotifications(
                version = AppConfig.sdkVersion,
                token = token,
                deviceToken = deviceToken,
                payload
            )

            if (response is MELTEVEXResult.Success<*>) {
                if ((response.value as OkResponse).ok) {
                    AACSDKLogger.info("Successfully deregistered device for notifications")
                } else {
                    AACSDKLogger.error(Error("Could not deregister device for notifications without error"))
                }
            }

            response

        } catch (e: Exception) {
            AACSDKLogger.error(Error("Could not deregister device for notifications with error: ${e.message}"))
            MELTEVEXResult.Unknown
        }

    override suspend fun syncPreferences(
        userId: String,
        token: String,
        containerIds: List<String>,
        hasEnabledNotifications: Boolean?
    ): MELTEVEXResult<OkResponse> =
        try {

            val tokenValue = getToken()
            val deviceToken = MELTEVEXGlobal.instanceOrNull?.deviceToken ?: ""

            // The flag picks the endpoint: true or false sends the payload with the notification
            // flag to registerContainersWithNotifications, while null leaves the flag out and uses
            // registerContainers.
            val response = if (hasEnabledNotifications != null) {
                val payload = StreamContainerNotificationRegistrationPayloadWithNotificationEnabled(
                    userId = userId,
                    token = token,
                    containerIds,
                    hasEnabledNotifications
                )
                api.registerContainersWithNotifications(
                    AppConfig.sdkVersion,
                    token = tokenValue,
                    deviceToken = deviceToken,
                    payload
                )
            } else {
                val payload = StreamContainerNotificationRegistrationPayload(
                    userId = userId,
                    token = token,
                    containerIds
                )
                api.registerContainers(
                    AppConfig.sdkVersion,
                    token = tokenValue,
                    deviceToken = deviceToken,
                    payload
                )
            }

            if (response is MELTEVEXResult.Success<*>) {
                if ((response.value as OkResponse).ok) {
                    AACSDKLogger.info("Successfully registered streams for notifications")
                } else {
                    AACSDKLogger.error(Error("Could not register streams for notifications without error"))
                }
            }

            response

        } catch (e: Exception) {
            AACSDKLogger.error(Error("Could not register streams for notifications with error: ${e.message}"))
            MELTEVEXResult.Unknown
        }

    override suspend fun trackEvent(
        payload: AACEventPayload,
        listener: AtomicSdk.ProcessedEventListener
    ): MELTEVEXResult<*> =
        try {

            val token = getToken()
            val deviceToken = MELTEVEXGlobal.instanceOrNull?.deviceToken ?: ""

            val response = api.sendEvent(AppConfig.sdkVersion, token, deviceToken, payload)

            // Only Success, NoConnection and Failure reach the listener; Skipped and any other
            // result return without a callback.
            when (response) {

                is MELTEVEXResult.Success<*> -> {
                    // On success the listener gets the batch id, or an empty string when there is
                    // none, together with the processed events.
                    AACSDKLogger.info("Successfully sent event - ${payload.name}")
                    (response.value as AACEventResponse).let { listener.onEventProcessed(it.batchId ?: "", it.processedEvents) }
                }

                is MELTEVEXResult.Skipped -> {}

                is MELTEVEXResult.NoConnection -> {
                    val error = Exception("Failed to send event. Cannot connect to server.")
                    AACSDKLogger.error(error)
                    listener.onError(error)
                }

                is MELTEVEXResult.Failure -> {
                    // A Failure here is expected to carry ApiCallDetailsForEvents. The error
                    // titles are printed as a list, so titles A and B appear as [A, B], and a
                    // missing response or errors list prints as null.
                    val dataError = (response.details as ApiCallDetailsForEvents)

                    val responseError = dataError.response

                    val errorMessages = responseError?.errors?.map { it.title }

                    val error = Exception("Failed to send event. The following errors were returned:\n$errorMessages")

                    AACSDKLogger.error(error)

                    listener.onError(error)
                }

                else -> {}
            }


            // The raw response is returned even when the listener has already been told of an
            // error.
            response

        } catch (e: Exception) {
            // Exceptions, including a failed cast above, go to both the log and the listener
            // before Unknown is returned.
            AACSDKLogger.error(e)
            listener.onError(e)
            MELTEVEXResult.Unknown
        }
}

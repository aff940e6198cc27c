/*
 * Turns raw push JSON into notification payloads and forwards device registration, deregistration,
 * stream preference and event calls to the repository. Each network method starts a new coroutine
 * on the injected dispatcher and takes the app package name and Android ID from DeviceInfo
 * extension functions. It reports failure details to the analytics object, then passes the
 * converted result to the optional callback. The only state is the JSON adapters, which are built
 * once per instance and never change.
 */
package meltevex.global

import android.content.Context
import com.torradex.actioncards.feed.lib.SingleToArray
import com.torradex.actioncards.sdk.events.AACEventPayload
import com.torradex.actioncards.sdk.notifications.MELTEVEXRegistrationCallback
import com.torradex.actioncards.sdk.notifications.RegistrationCallbackMapper
import com.torradex.actioncards.services.model.NotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload
import app.identity.AtomicSdk
import logging.Logger
import push.PushNotificationPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO; a different one can be passed in to control where the
 * repository calls run.
 */
class AacNotificationManager internal constructor(
    private val miniAnalytics: MiniAACAnalytics,
    val repository: CardSyncService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    val contextUtils: DeviceInfo = DeviceInfo()
) {

    /**
     * Exposes the same instance that the constructor received, so reports sent through it or
     * through miniAnalytics go to one place.
     */
    val analytics: MiniAACAnalytics
        get() = miniAnalytics

    private val moshi = Moshi.Builder()
        .add(SingleToArray.SingleToArrayJsonAdapter.FACTORY)
        .build()
    private val notificationAdapter =
        Moshi.Builder().add(SingleToArray.SingleToArrayJsonAdapter.FACTORY)
            .build().adapter(NotificationRegistrationPayload::class.java)
    private val streamAdapter = Moshi.Builder().add(SingleToArray.SingleToArrayJsonAdapter.FACTORY)
        .build().adapter(StreamContainerNotificationRegistrationPayload::class.java)
    /**
     * Describes Map<String, Any> to Moshi, so payload JSON is read as an untyped map; JSON numbers
     * in it come back as Double.
     */
    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val mapAdapter = moshi.adapter<Map<String, Any>>(mapType)

    // Only payloads whose source is Atomic are turned into a notification payload
    internal fun parsePayload(payload: String): PushNotificationPayload? {
        // Gives null when the payload is the JSON literal null; malformed JSON makes Moshi throw
        // instead.
        val notificationData: Map<String, Any?>? = mapAdapter.fromJson(payload)
        // A null map compares as null here and falls to the else branch, so the method returns
        // null.
        return when (notificationData?.get("source")) {
            "io.atomic" -> {
                // Tracking happens before the payload is built, and it casts the same two ids, so
                // a missing or non-string id throws there first.
                trackNotificationReceived(notificationData)

                // A detail value that is not a map becomes null through the safe cast instead of
                // failing; the apply block only returns the built payload.
                PushNotificationPayload(notificationData["streamContainerId"] as String, notificationData["cardInstanceId"] as String, (notificationData["detail"] as? Map<*, *>)).apply {
                    return this
                }
            }
            else -> null
        }
    }

    private fun trackNotificationReceived(data: Map<String, Any?>?) {
        if (data != null) {
            miniAnalytics.trackNotificationReceived(data["streamContainerId"] as String, data["cardInstanceId"] as String)
        }
    }

    internal fun deregisterToken(context: Context, authToken: String, callback: ((MELTEVEXRegistrationCallback) -> Unit)?) {
        // The package name and Android ID are read on the dispatcher's thread here, while the
        // register methods read them on the caller's thread before launching.
        CoroutineScope(dispatcher).launch {
            with(contextUtils) {
                val appId = context.getAppPackageName()
                val deviceId = context.getAndroidId()
                val result = repository.dismissCard(appId, deviceId, authToken)
                // Only Failure details are reported; any other result goes straight to the
                // callback.
                if (result is MELTEVEXResult.Failure) {
                    result.details?.let { miniAnalytics.reportApiError(it) }
                }
                callback?.invoke(result.toRegistrationCallback())
            }
        }
    }

    internal fun registerStreamForNotifications(
        context: Context,
        streamContainerIds: List<String>,
        enabled: Boolean?,
        callback: ((MELTEVEXRegistrationCallback) -> Unit)?
    ) {
        with(contextUtils) {
            val appId = context.getAppPackageName()
            val deviceId = context.getAndroidId()
            CoroutineScope(dispatcher).launch {
                // The sync and the callback run to completion even if the launched coroutine is
                // cancelled.
                withContext(NonCancellable) {
                    val result = repository.syncPreferences(appId, deviceId, streamContainerIds, enabled)
                    // Picks details from either Failure or Error; when no details are found, both
                    // reporting and logging are skipped.
                    when (result) {
                        is MELTEVEXResult.Failure -> result.details
                        is MELTEVEXResult.Error -> result.details
                        else -> null
                    } ?.let { details ->
                        miniAnalytics.reportApiError(details)
                        Logger.log("registerStreamForNotifications failed with $result")
                    }
                    // Runs for every outcome, success included, after any error has been reported.
                    callback?.invoke(result.toRegistrationCallback())
                }
            }
        }
    }

    /**
     * No callback is taken; the listener is handed to the repository along with the payload.
     */
    internal fun sendEvent(payload: AACEventPayload, listener: AtomicSdk.ProcessedEventListener) {
        CoroutineScope(dispatcher).launch {
            val result = repository.trackEvent(payload, listener)
            if (result is MELTEVEXResult.Failure) {
                result.details?.let { analytics.reportApiError(it) }
            }
        }
    }

    internal fun registerForNotifications(context: Context, fcmToken: String, callback: ((MELTEVEXRegistrationCallback) -> Unit)?) {
        with(contextUtils) {
            val appId = context.getAppPackageName()
            val deviceId = context.getAndroidId()
            CoroutineScope(dispatcher).launch {
                // The callback is always invoked, whether the submission succeeds or fails.
                val result = repository.submitCard(fcmToken, appId, deviceId)
                if (result is MELTEVEXResult.Failure) {
                    result.details?.let { analytics.reportApiError(it) }
                }
                callback?.invoke(result.toRegistrationCallback())
            }
        }
    }
}

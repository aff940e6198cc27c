/*
 * Turns each remote card-feed operation into one HTTP call and maps its outcome to a LoadState.
 * Every override except downloadFile passes the same leading arguments (app id, SDK version, user
 * agent, time zone, token) to the service from the shared apiClient, reads the status code, and
 * hands it to toResult, which picks Pending, Success, Redirect or Failure. A caught exception
 * becomes a bare LoadState.Error. Most calls also decode a claim from the token with jwtUtil and
 * store it, with the status code and site id, in the request record that a Failure carries.
 */
package remote

import android.os.Build
import app.cache.StreamContainer
import app.cache.ThemeEntity
import app.identity.AppConfig
import com.torradex.actioncards.analytics.model.AnalyticsEventList
import com.torradex.actioncards.feed.data.model.CardResponseFormat
import com.torradex.actioncards.feed.repositories.DismissRequestBody
import com.torradex.actioncards.feed.repositories.OkResponse
import com.torradex.actioncards.feed.repositories.SnoozeRequestBody
import com.torradex.actioncards.sdk.events.AACEventPayload
import com.torradex.actioncards.sdk.events.AACEventPayloadBody
import com.torradex.actioncards.sdk.events.AACEventResponse
import com.torradex.actioncards.services.model.NotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayloadWithNotificationEnabled
import com.torradex.actioncards.services.model.UpdateUserPayload
import logging.Logger
import meltevex.global.ApiErrorOperation
import meltevex.global.ApiServiceProvider
import meltevex.global.ContainerRequest
import meltevex.global.EventResponseRequest
import meltevex.global.FeedRemoteApi
import meltevex.global.JwtDecoder
import meltevex.global.KoinComponentHost
import meltevex.global.LoadState
import meltevex.global.MELTEVEXGlobal
import org.threeten.bp.ZoneId
import java.io.InputStream

/**
 * Implements FeedRemoteApi. A null apiClient is resolved through Koin when the object is built,
 * and a null timeZone means the device default zone is sent.
 */
internal class MELTEVEXRemoteService(
    apiClient: ApiServiceProvider? = null,
    private val jwtUtil: JwtDecoder,
    private val timeZone: String? = null
): FeedRemoteApi, KoinComponentHost {

    companion object{}

    /**
     * Passed as the second argument of every service call made through the header-carrying
     * methods, and included in the batch analytics log line.
     */
    private val sdkVersion = "24.1.11"

    /**
     * Built once per instance from the OS release and device model, e.g. "Android 14; Pixel 8",
     * and reused for every request.
     */
    private val userAgent = "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}"

    /**
     * Resolved eagerly at construction. When no client is injected, Koin must already be started,
     * or building this object fails before any request is made.
     */
    private var apiClient: ApiServiceProvider =
        apiClient ?:  getKoin().get(ApiServiceProvider::class, null, null)

    private fun getAppId(): String =  AppConfig.getAppId()

    /**
     * Falls back to "unknown" when the global instance or its client id is null. Only the two
     * analytics calls use it, in the argument slot where other calls pass accountId.
     */
    private fun getSessionId(): String = MELTEVEXGlobal.getInstance()?.getClientId() ?: "unknown"

    /**
     * An explicit timeZone always wins. Otherwise the system default zone id is sent, e.g.
     * "Europe/Berlin".
     */
    private fun getTimeZoneId(): String = timeZone ?: ZoneId.systemDefault().toString()


    /**
     * The success lambda runs only for 2xx codes, so the response body is read only when the call
     * succeeded.
     */
    private fun <T> toResult(responseCode: Int,
                             request: ContainerRequest,
                             success: () -> LoadState.Success<T>,
    ): LoadState {
        // Examples: 204 gives success(), 304 gives Redirect (used for unchanged feeds), 404 or 500
        // gives Failure(request), and a negative code also lands in the else branch as Failure.
        return when (responseCode) {
            in 0..199 -> LoadState.Pending
            in 200..299 -> success()
            in 300..399 -> LoadState.Redirect
            else -> LoadState.Failure(request)
        }
    }

    /**
     * No try/catch here, so network and HTTP exceptions reach the caller instead of becoming
     * LoadState.Error.
     */
    override suspend fun downloadFile(url: String): InputStream {
        return apiClient.getService().fetchUrl(url).byteStream()
    }

    override suspend fun getUserData(
        token: String,
        accountId: String,
        siteId: String
    ): LoadState {
        return try {
            val response = apiClient.getService().getUserMetrics(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId
            )
            val responseCode = response.code()
            // A NullPointerException while reading the header is logged and treated as an empty
            // eTag, so a missing header never stops the result from being built.
            val eTag = try {
                response.headers().get("eTag") ?: ""
            } catch (e: NullPointerException) {
                Logger.warn(e, "User Metrics received by Http")
                ""
            }

            Logger.debug(message = "User Metrics received by Http")
            // The decoded claim becomes the request's title, so a Failure can be linked to the
            // token's identity.
            val claim = jwtUtil.getClaim(token)
            // The explicit return leaves the whole function from inside the try, giving the same
            // value the try expression would.
            return toResult(
                responseCode,
                ContainerRequest(responseCode, "user-metrics", title = claim, siteId = siteId),
            ) {
                LoadState.Success(
                    response.body(),
                    eTag,
                )

            }

        } catch (e: Exception) {
            // Any exception in the block, including one from claim decoding, ends here as an Error
            // with no status code or request details.
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun updateUser(
        id: String,
        token: String,
        payload: UpdateUserPayload,
    ): LoadState {
        return try {
            val response = apiClient.getService().updateUser(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                id,
                payload
            )
            Logger.debug(message = "Update User Sent by Http")
            val responseCode = response.code()
            // Server errors are parsed only for codes of 400 and above that have an error body.
            // For 422 with a body, the parsed array is used (empty if parsing yields nothing); for
            // 422 without a body, or any code below 400, errors is null.
            val errors = if (responseCode >= 400 && response.errorBody() != null) {
                apiClient.parseError(response.errorBody()!!)?.errors ?: emptyArray()
            } else {
                null
            }
            val claim = jwtUtil.getClaim(token)
            toResult(
                responseCode,
                ApiErrorOperation(responseCode, "user-update", cardId = claim, siteId = id, apiErrors = errors),
            ) {
                LoadState.Success(response.body())
            }
        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun dismissCard(
        siteId: String,
        token: String,
        cardInstanceId: String,
        streamContainerId: String,
        accountId: String,
    ): LoadState {
        // Only building the body and the network call are inside the try. The early return makes a
        // thrown call end the function with Error before any response is read.
        val response = try {
            val requestBody = DismissRequestBody(cardInstanceId, streamContainerId)
            apiClient.getService().dismissCard(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                requestBody
            )
        } catch (e: Exception) {
            Logger.error(e)
            return LoadState.Error()
        }
        val responseCode = response.code()
        // Status handling and claim decoding happen after the try, so an exception here is not
        // turned into LoadState.Error.
        Logger.debug(message = "Dismiss card Sent by Http")
        val claim = jwtUtil.getClaim(token)
        return toResult(
            responseCode,
            ContainerRequest(
                responseCode,
                "dismiss",
                streamContainerId,
                claim,
                cardInstanceId,
                siteId
            ),
        ) {
            // True only when a body is present and its ok flag is true. A 2xx with no body still
            // yields Success(false) for this container.
            LoadState.Success(response.body()?.ok == true, streamContainerId = streamContainerId)
        }
    }

    override suspend fun sendEvent(
        siteId: String,
        token: String,
        accountId: String,
        payload: AACEventPayload,
    ): LoadState {
        return try {
            val response = apiClient.getService().postEvent(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                AACEventPayloadBody(payload)
            )

            val responseCode = response.code()
            // For 400 and above with an error body, the response record gets an AACEventResponse
            // built from the parsed errors. Otherwise it gets the decoded body, which may be null.
            val eventResponse =if (responseCode >= 400 && response.errorBody() != null) {
                val errors = apiClient.parseError(response.errorBody()!!)?.errors ?: emptyArray()
                AACEventResponse(errors = errors)
            } else {
                response.body()
            }
            val claim = jwtUtil.getClaim(token)
            // The parsed error response travels inside the EventResponseRequest, so a Failure
            // exposes the server's errors. The success lambda reads the body again instead of
            // reusing eventResponse.
            val result = toResult(
                responseCode,
                EventResponseRequest(
                    responseCode,
                    "event",
                    response = eventResponse,
                    label = claim,
                    siteId = siteId
                ),
            ) {
                LoadState.Success(response.body())
            }
            // Logged after the result is computed, with the payload's string form as details, so
            // any event that got a response is logged whatever its status.
            Logger.debug(message = "Event Sent by Http", details = payload.toString())
            result
        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun sendAnalytics(
        siteId: String,
        token: String,
        data: AnalyticsEventList,
    ): LoadState {
        return try {
            // Unlike most calls, the token goes through without the "Bearer " prefix, and the
            // session id fills the slot where other calls pass accountId.
            val response = apiClient.getService().postCustomEvents(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                token,
                getSessionId(),
                siteId,
                data.toCustomEventApiList()
            )
            val responseCode = response.code()
            // No claim is decoded for analytics, so the request record holds only the code, the
            // "analytics" path and the site id.
            val request = ContainerRequest(responseCode, "analytics", siteId = siteId)
            Logger.debug(message = "Custom events Sent by Http")
            // A 2xx carries no data, so callers learn about success only from the state type.
            toResult(responseCode, request) { LoadState.Success(null) }
        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun sendCardResponse(
        siteId: String,
        token: String,
        cardResponse: CardResponseFormat,
        streamContainerId: String,
        accountId: String,
    ): LoadState {
        // Mutates the caller's object before sending, so the given cardResponse keeps this
        // container id after the call, whatever the result.
        cardResponse.streamContainerId = streamContainerId
        val response = try {
            apiClient.getService().postCardResponse(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                cardResponse
            )
        } catch (e: Exception) {
            Logger.error(e)
            return LoadState.Error()
        }

        val responseCode = response.code()
        Logger.debug(message = "Send card Sent by Http")
        val claim = jwtUtil.getClaim(token)
        // The card instance id comes from the response object, unlike dismiss and snooze, which
        // take it as a parameter.
        return toResult(
            responseCode,
            ContainerRequest(
                responseCode,
                "response",
                streamContainerId,
                claim,
                cardResponse.cardInstanceId,
                siteId
            )
        ) {
            val isSuccess = response.body()?.ok == true
            LoadState.Success(isSuccess, streamContainerId = streamContainerId)
        }
    }

    override suspend fun sendBatchAnalytics(
        siteId: String,
        token: String,
        data: AnalyticsEventList,
    ): LoadState {
        return try {
            // Same argument layout as sendAnalytics (raw token, session id) but sends
            // data.toApiList() to the analytics endpoint instead of the custom-event conversion.
            val response = apiClient.getService().postAnalytics(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                token,
                getSessionId(),
                siteId,
                data.toApiList()
            )
            val responseCode = response.code()
            val request = ContainerRequest(responseCode, "analytics", siteId = siteId)
            Logger.debug(message = "Analytics events Sent by Http, SDK version $sdkVersion")
            toResult(responseCode, request) { LoadState.Success(null) }
        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun registerNotifications(
        siteId: String,
        token: String,
        accountId: String,
        payload: NotificationRegistrationPayload,
    ): LoadState {
        return try {
            val response = apiClient.getService().registerNotifications(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                payload
            )

            val responseCode = response.code()
            Logger.debug(message = "Registration for Notifications Sent by Http")
            val claim = jwtUtil.getClaim(token)
            toResult(
                responseCode,
                ContainerRequest(responseCode, "register", title = claim, siteId = siteId),
            ) {
                val isSuccess = response.body()?.ok == true
                // Wraps the ok flag, so Success(OkResponse(false)) is possible on a 2xx whose body
                // is missing or not ok.
                LoadState.Success(OkResponse(isSuccess))
            }
        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun theme(
        siteId: String,
        themeId: String,
        token: String,
        accountId: String,
    ): LoadState {
        val response = try {
            // The token is passed without the "Bearer " prefix here, as in the analytics calls.
            apiClient.getService().getTheme(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                token,
                accountId,
                siteId,
                themeId
            )
        } catch (e: Exception) {
            Logger.error(e)
            return LoadState.Error()
        }
        val responseCode = response.code()
        // The path includes the theme id, e.g. "theme/dark". The third argument repeats the id,
        // and no claim is decoded for themes.
        val request = ContainerRequest(responseCode, "theme/$themeId", themeId, siteId = siteId)
        // The header is read as "ETag" here, while getUserData reads "eTag". A
        // NullPointerException during the read falls back to an empty tag.
        val eTag = try {
            response.headers().get("ETag") ?: ""
        } catch (e: NullPointerException) {
            ""
        }
        // Built before the status check and only when a body exists, so Success may carry null for
        // a 2xx with no body.
        val entity = response.body()?.let { responseData ->
            ThemeEntity(themeId, responseData, eTag)
        }
        Logger.debug(message = "Theme received by Http")
        return toResult(responseCode, request) {
            LoadState.Success(entity)
        }
    }

    override suspend fun unregisterNotifications(
        siteId: String,
        token: String,
        accountId: String,
        payload: NotificationRegistrationPayload,
    ): LoadState {
        return try {
            val response = apiClient.getService().deregisterToken(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                payload.toDeregistrationPayload()
            )
            val responseCode = response.code()
            Logger.debug(message = "De-registration token for notifications Sent by Http")
            // No claim is decoded, so the request record has only the code, the "deregister" path
            // and the site id.
            toResult(
                responseCode,
                ContainerRequest(responseCode, "deregister", siteId = siteId),
            ) {
                val isSuccess = response.body()?.ok == true
                LoadState.Success(OkResponse(isSuccess))
            }

        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun registerContainersWithNotifications(
        siteId: String,
        token: String,
        accountId: String,
        payload: StreamContainerNotificationRegistrationPayloadWithNotificationEnabled,
    ): LoadState {
        return try {
            val response = apiClient.getService().registerContainersWithNotifications(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                payload
            )
            val responseCode = response.code()
            // Same flow as registerContainers, but the payload also carries the
            // notification-enabled setting, and both use the "register-containers" path in their
            // request records.
            Logger.debug(message = "Registration for Stream Notifications With Notification Enablement Sent by Http")
            val claim = jwtUtil.getClaim(token)
            toResult(
                responseCode,
                ContainerRequest(
                    responseCode,
                    "register-containers",
                    title = claim,
                    siteId = siteId
                ),
            ) {
                val isSuccess = response.body()?.ok == true
                LoadState.Success(OkResponse(isSuccess))
            }

        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun snoozeCard(
        siteId: String,
        token: String,
        cardInstanceId: String,
        duration: String,
        streamContainerId: String,
        accountId: String,
    ): LoadState {
        val response = try {
            val requestBody = SnoozeRequestBody(cardInstanceId, duration, streamContainerId)
            apiClient.getService().snoozeCard(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                requestBody
            )
        } catch (e: Exception) {
            Logger.error(e)
            return LoadState.Error()
        }
        val responseCode = response.code()
        Logger.debug(message = "Snooze card Sent by Http")
        val claim = jwtUtil.getClaim(token)
        return toResult(
            responseCode,
            ContainerRequest(
                responseCode,
                "snooze",
                streamContainerId,
                claim,
                cardInstanceId,
                siteId
            ),
        ) {
            LoadState.Success(response.body()?.ok == true, streamContainerId = streamContainerId)
        }
    }

    override suspend fun registerContainers(
        siteId: String,
        token: String,
        accountId: String,
        payload: StreamContainerNotificationRegistrationPayload,
    ): LoadState {
        return try {
            val response = apiClient.getService().registerContainers(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                siteId,
                payload
            )
            val responseCode = response.code()
            Logger.debug(message = "Registration for Stream Notifications Sent by Http")
            val claim = jwtUtil.getClaim(token)
            toResult(
                responseCode,
                ContainerRequest(responseCode, "register-containers", title = claim, siteId = siteId),
            ) {
                val isSuccess = response.body()?.ok == true
                LoadState.Success(OkResponse(isSuccess))
            }

        } catch (e: Exception) {
            Logger.error(e)
            LoadState.Error()
        }
    }

    override suspend fun feed(
        siteId: String,
        token: String,
        accountId: String,
        containerId: String,
        eTag: String,
        themeId: String?,
    ): LoadState {
        // Decoded before the request so the same claim labels both the request record and the
        // cached StreamContainer. It is outside the try, so a decoding exception is not turned
        // into Error.
        val claim = jwtUtil.getClaim(token)
        val response = try {
            apiClient.getService().getFeed(
                getAppId(),
                sdkVersion,
                userAgent,
                getTimeZoneId(),
                "Bearer $token",
                accountId,
                eTag,
                siteId,
                containerId,
                themeId
            )
        } catch (e: Exception) {
            Logger.error(e)
            return LoadState.Error()
        }
        val responseCode = response.code()
        // The path embeds the container id, e.g. "feed/abc" for container "abc".
        val request = ContainerRequest(responseCode, "feed/$containerId", containerId, claim, siteId = siteId)
        Logger.debug(message = "Feed update Received by Http")
        return toResult(responseCode, request) {
            // Runs only for 2xx, so a 304 on an unchanged feed returns Redirect without touching
            // the body. A null body gives Success(null).
            val entity = response.body()?.let {
                // Keeps both the ETag just returned (empty if absent) and the eTag that was sent,
                // so the container records the new version and the one it replaced.
                val responseETag = response.headers().get("ETag").orEmpty()
                StreamContainer(containerId, it, responseETag, eTag, claim)
            }
            LoadState.Success(entity)
        }
    }
}

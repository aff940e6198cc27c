/*
 * Declares the card service's HTTP endpoints as Retrofit suspend functions seen from Java: each
 * returns Object and takes a Continuation last, which the coroutine machinery resumes with the
 * result. Every method except fetchUrl sends the same static JSON and platform headers, plus
 * per-call SDK headers for key, version, device and timezone, and fills the leading {id} path
 * segment. Those methods return a Retrofit Response wrapper, so callers read status codes and
 * headers without an exception on non-2xx. fetchUrl instead returns the raw body from a
 * caller-given URL.
 */
package meltevex.global;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torradex.actioncards.analytics.model.AnalyticsEventListForApi;
import com.torradex.actioncards.analytics.model.CustomEventListForApi;
import com.torradex.actioncards.feed.data.model.CardFeed;
import com.torradex.actioncards.feed.data.model.CardResponseFormat;
import com.torradex.actioncards.feed.data.model.ThemePayload;
import com.torradex.actioncards.feed.repositories.DismissRequestBody;
import com.torradex.actioncards.feed.repositories.OkResponse;
import com.torradex.actioncards.feed.repositories.SnoozeRequestBody;
import com.torradex.actioncards.sdk.AACUserMetrics;
import com.torradex.actioncards.sdk.events.AACEventPayloadBody;
import com.torradex.actioncards.sdk.events.AACEventResponse;
import com.torradex.actioncards.services.model.NotificationDeregistrationPayload;
import com.torradex.actioncards.services.model.NotificationRegistrationPayload;
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload;
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayloadWithNotificationEnabled;
import com.torradex.actioncards.services.model.UpdateUserPayload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ActionCardsApi {
    /**
     * Posts a card response to /{id}/response. The leading slash makes Retrofit resolve the path
     * against the host root, so any path part of the base URL is dropped. id fills the first
     * segment, and the configured converter serializes the body as JSON. A 2xx reply is parsed
     * into OkResponse.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @POST("/{id}/response")
    @Nullable
    Object postCardResponse(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey,
                            @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion,
                            @Header("X-Atomic-SDK-Device") @NonNull String device,
                            @Header("X-Atomic-SDK-Timezone") @NonNull String timezone,
                            @Header("Authorization") @NonNull String authorization,
                            @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId,
                            @Path("id") @NonNull String id,
                            @Body CardResponseFormat body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    /**
     * Fetches one feed, with feedId filling the second path segment. ifNoneMatch goes out as
     * If-None-Match, so an HTTP server may answer 304 with no body. The Response wrapper reports
     * that as a status code and a null body rather than an exception. filters becomes a query
     * parameter and is left out entirely when null.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @GET("/{id}/feed/{feed_id}")
    @Nullable
    Object getFeed(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("If-None-Match") @NonNull String ifNoneMatch, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Path("id") @NonNull String id, @Path("feed_id") @NonNull String feedId, @Query("filters")@Nullable String filters, @NonNull Continuation<? super Response<CardFeed>> continuation);

    /**
     * Fetches a feed's theme with the same conditional If-None-Match header as getFeed. Unlike
     * getFeed, no Authorization header is sent, only the SDK key headers.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @GET("/{id}/theme/{feed_id}")
    @Nullable
    Object getTheme(@Header("X-Atomic-SDK-API-Key")@NonNull String apiKey, @Header("X-Atomic-SDK-Version")@NonNull String sdkVersion, @Header("X-Atomic-SDK-Device")@NonNull String device, @Header("X-Atomic-SDK-Timezone")@NonNull String timezone, @Header("If-None-Match")@NonNull String ifNoneMatch, @Header("X-Atomic-SDK-Instance-ID")@NonNull String instanceId, @Path("id")@NonNull String id, @Path("feed_id")@NonNull String feedId, @NonNull Continuation<? super Response<ThemePayload>> continuation);

    /**
     * The path holds only id, so all other request data beyond the headers travels in the
     * DismissRequestBody JSON.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @POST("/{id}/dismiss")
    @Nullable
    Object dismissCard(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version")@NonNull String sdkVersion, @Header("X-Atomic-SDK-Device")@NonNull String device, @Header("X-Atomic-SDK-Timezone")@NonNull String timezone, @Header("Authorization")@NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID")@NonNull String instanceId, @Path("id")@NonNull String id, @Body @NonNull DismissRequestBody body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    /**
     * Same header set and body-only shape as dismissCard, sending a SnoozeRequestBody.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @POST("/{id}/snooze")
    @Nullable
    Object snoozeCard(@Header("X-Atomic-SDK-API-Key")@NonNull String apiKey, @Header("X-Atomic-SDK-Version")@NonNull String sdkVersion, @Header("X-Atomic-SDK-Device")@NonNull String device, @Header("X-Atomic-SDK-Timezone")@NonNull String timezone, @Header("Authorization")@NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID")@NonNull String instanceId, @Path("id")@NonNull String id, @Body @NonNull SnoozeRequestBody body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @HTTP(
            path = "/{id}/deregister-token",
            method = "DELETE",
            hasBody = true
    )
    @Nullable
    Object deregisterToken(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Path("id") @NonNull String id, @Body @NonNull NotificationDeregistrationPayload body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    /**
     * Registers for notifications with PUT to /{id}/register, and a 2xx body is read as
     * OkResponse.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @PUT("/{id}/register")
    @Nullable
    Object registerNotifications(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Path("id") @NonNull String id, @Body @NonNull NotificationRegistrationPayload body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    /**
     * Shares PUT /{id}/register-containers with registerContainers. The two differ only in the
     * Java type of the body, and so in the JSON the converter writes; the server sees one endpoint
     * either way.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @PUT("/{id}/register-containers")
    @Nullable
    Object registerContainersWithNotifications(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Path("id") @NonNull String id, @Body @NonNull StreamContainerNotificationRegistrationPayloadWithNotificationEnabled body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    /**
     * Body-only counterpart of registerContainersWithNotifications at the same path, sending a
     * StreamContainerNotificationRegistrationPayload.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @PUT("/{id}/register-containers")
    @Nullable
    Object registerContainers(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Path("id") @NonNull String id, @Body @NonNull StreamContainerNotificationRegistrationPayload body, @NonNull Continuation<? super Response<OkResponse>> continuation);

    /**
     * Uploads analytics events with PUT and sends no Authorization header, only the SDK key
     * headers. When clientAppVersion is null, Retrofit leaves that header out. The Response<Unit>
     * result means only the status and headers matter to callers.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @PUT("/{id}/analytics")
    @Nullable
    Object postAnalytics(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Header("X-Atomic-SDK-Client-App-Version") @Nullable String clientAppVersion, @Path("id") @NonNull String id, @Body @NonNull AnalyticsEventListForApi body, @NonNull Continuation<? super Response<Unit>> continuation);

    /**
     * Sends custom events to the same /{id}/analytics endpoint, with the same header set, as
     * postAnalytics; only the body type differs.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @PUT("/{id}/analytics")
    @Nullable
    Object postCustomEvents(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Header("X-Atomic-SDK-Client-App-Version") @Nullable String clientAppVersion, @Path("id") @NonNull String id, @Body @NonNull CustomEventListForApi body, @NonNull Continuation<? super Response<Unit>> continuation);

    /**
     * Sends Authorization but no instance-ID header. Its Unit result means callers act on the
     * status code alone.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @PUT("/{id}/update-user")
    @Nullable
    Object updateUser(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Path("id") @NonNull String id, @Body @NonNull UpdateUserPayload body, @NonNull Continuation<? super Response<Unit>> continuation);

    /**
     * A conditional If-None-Match GET like getFeed, so a 304 with no body is possible. No
     * instance-ID header is sent.
     */
    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @GET("/{id}/user-metrics")
    @Nullable
    Object getUserMetrics(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("If-None-Match") @NonNull String ifNoneMatch, @Path("id") @NonNull String id, @NonNull Continuation<? super Response<AACUserMetrics>> continuation);

    /**
     * A full URL passed here replaces the base URL, and this method declares no headers. Because
     * it returns the body directly rather than a Response, Retrofit raises an HttpException for
     * non-2xx statuses. The caller holds the returned ResponseBody and must close it.
     */
    @GET
    @Nullable
    Object fetchUrl(@Url @NonNull String url, @NonNull Continuation<? super okhttp3.ResponseBody> continuation);

    @Headers({"Content-Type: application/json", "X-Atomic-SDK-Platform: Android", "Accept: application/json"})
    @HTTP(
            path = "/{id}/event",
            method = "POST",
            hasBody = true
    )
    @Nullable
    Object postEvent(@Header("X-Atomic-SDK-API-Key") @NonNull String apiKey, @Header("X-Atomic-SDK-Version") @NonNull String sdkVersion, @Header("X-Atomic-SDK-Device") @NonNull String device, @Header("X-Atomic-SDK-Timezone") @NonNull String timezone, @Header("Authorization") @NonNull String authorization, @Header("X-Atomic-SDK-Instance-ID") @NonNull String instanceId, @Path("id") @NonNull String id, @Body @NonNull AACEventPayloadBody body, @NonNull Continuation<? super Response<AACEventResponse>> continuation);
}

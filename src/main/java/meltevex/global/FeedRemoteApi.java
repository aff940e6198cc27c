/*
 * Declares the card feed's remote operations as suspend functions seen from Java, each resuming
 * its Continuation with an MELTEVEXResult. Every call except downloadFile takes site and token
 * identifiers, and most also take an instanceId. feed has an optional trailing contentVersion,
 * supplied in two ways: a default overload that forwards null, and a DefaultImpls helper that
 * applies a Kotlin-style bitmask of omitted arguments. downloadFile alone takes just a path and
 * resumes with a raw InputStream.
 */
package meltevex.global;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torradex.actioncards.analytics.model.AnalyticsEventList;
import com.torradex.actioncards.feed.data.model.CardResponseFormat;
import com.torradex.actioncards.sdk.events.AACEventPayload;
import com.torradex.actioncards.services.model.NotificationRegistrationPayload;
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload;
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayloadWithNotificationEnabled;
import com.torradex.actioncards.services.model.UpdateUserPayload;

import java.io.InputStream;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style remote calls. Each takes a Continuation last and completes with an MELTEVEXResult,
 * except downloadFile, which yields an InputStream.
 */
public interface FeedRemoteApi {

    @Nullable
    Object dismissCard(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull String streamContainerId, @NonNull String cardId, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object theme(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull String streamContainerId, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object getUserData(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object registerNotifications(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull NotificationRegistrationPayload payload, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object registerContainersWithNotifications(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull StreamContainerNotificationRegistrationPayloadWithNotificationEnabled payload, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object registerContainers(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull StreamContainerNotificationRegistrationPayload payload, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object unregisterNotifications(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull NotificationRegistrationPayload payload, @NonNull Continuation<? super MELTEVEXResult> continuation);

    /**
     * Unlike most calls here, updateUser takes no instanceId.
     */
    @Nullable
    Object updateUser(@NonNull String siteId, @NonNull String token, @NonNull UpdateUserPayload payload, @NonNull Continuation<? super MELTEVEXResult> continuation);

    /**
     * Mind the argument order: the response object comes before instanceId and cardId, whereas the
     * other calls put instanceId right after token.
     */
    @Nullable
    Object sendCardResponse(@NonNull String siteId, @NonNull String token, @NonNull CardResponseFormat response, @NonNull String instanceId, @NonNull String cardId, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object snoozeCard(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull String streamContainerId, @NonNull String themeId, @NonNull String etag, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object sendEvent(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull AACEventPayload payload, @NonNull Continuation<? super MELTEVEXResult> continuation);

    /**
     * sendAnalytics and sendBatchAnalytics share one signature, so callers choose between them by
     * name only; neither takes an instanceId.
     */
    @Nullable
    Object sendAnalytics(@NonNull String siteId, @NonNull String token, @NonNull AnalyticsEventList events, @NonNull Continuation<? super MELTEVEXResult> continuation);

    @Nullable
    Object sendBatchAnalytics(@NonNull String siteId, @NonNull String token, @NonNull AnalyticsEventList events, @NonNull Continuation<? super MELTEVEXResult> continuation);

    /**
     * contentVersion is the only nullable argument. Both the shorter overload and feed$default
     * with bit 0x20 set pass null for it.
     */
    @Nullable
    Object feed(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull String feedType, @NonNull String version, @Nullable String contentVersion, @NonNull Continuation<? super MELTEVEXResult> continuation);

    /**
     * feed without a contentVersion (see DefaultImpls.feed$default).
     */
    @Nullable
    default Object feed(@NonNull String siteId, @NonNull String token, @NonNull String instanceId, @NonNull String feedType, @NonNull String version, @NonNull Continuation<? super MELTEVEXResult> continuation) {
        // Gives the same call as feed$default with bit 0x20 set.
        return feed(siteId, token, instanceId, feedType, version, null, continuation);
    }

    /**
     * The path is passed as given, with no site, token or instance identifiers.
     */
    @Nullable
    Object downloadFile(@NonNull String path, Continuation<? super InputStream> cont);

    /**
     * Static helper in the shape Kotlin emits for default arguments. mask has one bit per
     * parameter position, and a set bit means the caller omitted that argument.
     */
    public static final class DefaultImpls {
        // bit 0x20 of the mask means contentVersion was left out and defaults to null
        public static Object feed$default(FeedRemoteApi api, String siteId, String token, String instanceId,
                                          String feedType, String version, String contentVersion,
                                          Continuation continuation, int mask, Object marker) {
            // A non-null marker marks a super call with default arguments, which this helper
            // rejects.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: feed");
            }
            // For example, mask 0x20 (binary 100000, position 5, which is contentVersion counting
            // siteId as 0) sends null even if a contentVersion was passed. Mask 0 forwards the
            // given value. Other bits change nothing, since only contentVersion is checked.
            return api.feed(siteId, token, instanceId, feedType, version, (mask & 0x20) != 0 ? null : contentVersion, continuation);
        }
    }
}

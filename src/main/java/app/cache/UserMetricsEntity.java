/*
 * Holds one user's cached metrics with an optional etag, as the DAO writes and reads it; equals,
 * hashCode and toString cover all three fields.
 */
package app.cache;

import com.torradex.actioncards.sdk.AACUserMetrics;

import kotlin.jvm.internal.Intrinsics;

/**
 * User entity holding the metrics of the user.
 *
 * userId: unique identifier of the user.
 * userMetrics: metrics for the user.
 */
public final class UserMetricsEntity {
    private final String userId;
    private final String eTag;
    private final AACUserMetrics userMetrics;

    /**
     * userId and userMetrics must be non-null, and checkNotNullParameter throws with the parameter
     * name if either is null; eTag may be null.
     */
    public UserMetricsEntity(String userId, String eTag, AACUserMetrics userMetrics) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userMetrics, "userMetrics");
        this.userId = userId;
        this.eTag = eTag;
        this.userMetrics = userMetrics;
    }

    public final String getETag() {
        return eTag;
    }

    public final String getUserId() {
        return userId;
    }

    public final AACUserMetrics getUserMetrics() {
        return userMetrics;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserMetricsEntity)) {
            return false;
        }
        UserMetricsEntity other = (UserMetricsEntity) o;
        if (!Intrinsics.areEqual(userId, other.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(eTag, other.eTag)) {
            return false;
        }
        if (!Intrinsics.areEqual(userMetrics, other.userMetrics)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, a null eTag counting as 0; equals compares the same
        // three fields, so a null eTag and a set one make two entities unequal.
        int result = userId.hashCode() * 31;
        return (result + (eTag == null ? 0 : eTag.hashCode())) * 31 + userMetrics.hashCode();
    }

    @Override
    public String toString() {
        return "UserMetricsEntity(userId=" + userId + ", eTag=" + eTag + ", userMetrics=" + userMetrics + ")";
    }
}

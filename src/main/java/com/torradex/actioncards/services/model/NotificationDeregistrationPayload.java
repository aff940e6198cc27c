/*
 * An immutable value holding an appId and a deviceId. The constructor rejects null for either, so
 * both fields are always non-null. equals, hashCode and toString are all built from these two
 * fields. NotificationDeregistrationPayloadJsonAdapter converts it to and from JSON.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class NotificationDeregistrationPayload {
    private final String appId;
    private final String deviceId;

    /**
     * Each argument is checked before assignment, so a null appId or deviceId throws and no object
     * is created.
     */
    public NotificationDeregistrationPayload(String appId, String deviceId) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.appId = appId;
        this.deviceId = deviceId;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationDeregistrationPayload)) {
            return false;
        }
        NotificationDeregistrationPayload notificationDeregistrationPayload = (NotificationDeregistrationPayload) obj;
        // Equality needs both fields to match, and appId is compared first.
        if (!Intrinsics.areEqual(this.appId, notificationDeregistrationPayload.appId)) {
            return false;
        }
        return Intrinsics.areEqual(this.deviceId, notificationDeregistrationPayload.deviceId);
    }

    @Override
    public int hashCode() {
        // Example: appId "a" (hash 97) and deviceId "b" (hash 98) give 97*31+98 = 3105. No null
        // guard is needed because the constructor forbids nulls.
        return (this.appId.hashCode() * 31) + this.deviceId.hashCode();
    }

    @Override
    public String toString() {
        // Prints, for example, "NotificationDeregistrationPayload(appId=a, deviceId=b)".
        return "NotificationDeregistrationPayload(appId=" + this.appId + ", deviceId=" + this.deviceId + ')';
    }
}

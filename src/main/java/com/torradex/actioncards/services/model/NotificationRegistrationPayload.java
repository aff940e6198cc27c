/*
 * An immutable value with a required appId and deviceId and a token that may be null.
 * toDeregistrationPayload builds the matching deregistration value by dropping the token. equals,
 * hashCode and toString take all three fields into account, and a null token hashes as 0.
 * NotificationRegistrationPayloadJsonAdapter handles its JSON form.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class NotificationRegistrationPayload {
    private final String appId;
    private final String deviceId;
    private final String token;

    /**
     * Only appId and deviceId are checked, so a null token is accepted.
     */
    public NotificationRegistrationPayload(String appId, String deviceId, String token) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        this.appId = appId;
        this.deviceId = deviceId;
        this.token = token;
    }

    /**
     * Builds a new object on each call. Two registrations that differ only in token give equal
     * deregistration payloads.
     */
    public final NotificationDeregistrationPayload toDeregistrationPayload() {
        return new NotificationDeregistrationPayload(this.appId, this.deviceId);
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    /**
     * May return null.
     */
    public final String getToken() {
        return this.token;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationRegistrationPayload)) {
            return false;
        }
        NotificationRegistrationPayload notificationRegistrationPayload = (NotificationRegistrationPayload) obj;
        if (!Intrinsics.areEqual(this.appId, notificationRegistrationPayload.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, notificationRegistrationPayload.deviceId)) {
            return false;
        }
        // Two null tokens count as equal; null and non-null do not.
        return Intrinsics.areEqual(this.token, notificationRegistrationPayload.token);
    }

    @Override
    public int hashCode() {
        // The hash is (31*h(appId) + h(deviceId))*31 + h(token). For example, hashes 1, 2 and a
        // null token give (31+2)*31 + 0 = 1023.
        int hashCode = ((this.appId.hashCode() * 31) + this.deviceId.hashCode()) * 31;
        String token = this.token;
        return hashCode + (token == null ? 0 : token.hashCode());
    }

    @Override
    public String toString() {
        // A null token prints as "token=null".
        return "NotificationRegistrationPayload(appId=" + this.appId + ", deviceId=" + this.deviceId + ", token=" + ((Object) this.token) + ')';
    }
}

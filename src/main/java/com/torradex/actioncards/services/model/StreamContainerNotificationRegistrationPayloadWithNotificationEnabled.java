/*
 * An immutable value holding an appId, a deviceId, a list of stream container ids and a
 * notificationsEnabled flag. The constructor rejects null for the three reference fields, and the
 * flag is a primitive that always has a value. equals, hashCode and toString use all four fields,
 * with the flag handled last. The JsonClass annotation marks it for a Moshi generated adapter.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class StreamContainerNotificationRegistrationPayloadWithNotificationEnabled {
    private final String appId;
    private final String deviceId;
    /**
     * Stored as passed, so caller changes to the list affect equals and hashCode.
     */
    private final List<String> streamContainerIds;
    /**
     * Primitive, so it can never be null and needs no constructor check.
     */
    private final boolean notificationsEnabled;

    /**
     * Only the three object parameters are checked for null; each check throws before any field is
     * set.
     */
    public StreamContainerNotificationRegistrationPayloadWithNotificationEnabled(String appId, String deviceId, List<String> streamContainerIds, boolean notificationsEnabled) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(streamContainerIds, "streamContainerIds");
        this.appId = appId;
        this.deviceId = deviceId;
        this.streamContainerIds = streamContainerIds;
        this.notificationsEnabled = notificationsEnabled;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final boolean getNotificationsEnabled() {
        return this.notificationsEnabled;
    }

    public final List<String> getStreamContainerIds() {
        return this.streamContainerIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamContainerNotificationRegistrationPayloadWithNotificationEnabled)) {
            return false;
        }
        StreamContainerNotificationRegistrationPayloadWithNotificationEnabled streamContainerNotificationRegistrationPayloadWithNotificationEnabled = (StreamContainerNotificationRegistrationPayloadWithNotificationEnabled) obj;
        if (!Intrinsics.areEqual(this.appId, streamContainerNotificationRegistrationPayloadWithNotificationEnabled.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, streamContainerNotificationRegistrationPayloadWithNotificationEnabled.deviceId)) {
            return false;
        }
        // List equality depends on element order.
        if (!Intrinsics.areEqual(this.streamContainerIds, streamContainerNotificationRegistrationPayloadWithNotificationEnabled.streamContainerIds)) {
            return false;
        }
        // The flag is compared last, so two values with equal ids and lists that differ only in
        // the flag are unequal.
        return this.notificationsEnabled == streamContainerNotificationRegistrationPayloadWithNotificationEnabled.notificationsEnabled;
    }

    @Override
    public int hashCode() {
        // The three reference fields are folded with the 31 multiplier and then multiplied once
        // more to make room for the flag. For example, hashes 1, 2 and 1 give ((31+2)*31 + 1)*31 =
        // 31744.
        int hashCode = ((((this.appId.hashCode() * 31) + this.deviceId.hashCode()) * 31) + this.streamContainerIds.hashCode()) * 31;
        boolean enabled = this.notificationsEnabled;
        // the flag contributes 1 when set, 0 otherwise
        int flag = enabled ? 1 : 0;
        if (flag != 0) {
            flag = 1;
        }
        // Continuing the example, true gives 31745 and false gives 31744. Payloads that differ
        // only in the flag hash one apart.
        return hashCode + flag;
    }

    @Override
    public String toString() {
        // Prints all four fields, with the flag shown as true or false.
        return "StreamContainerNotificationRegistrationPayloadWithNotificationEnabled(appId=" + this.appId + ", deviceId=" + this.deviceId + ", streamContainerIds=" + this.streamContainerIds + ", notificationsEnabled=" + this.notificationsEnabled + ')';
    }
}

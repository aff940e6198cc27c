/*
 * An immutable value with an appId, a deviceId and a list of stream container ids, none of which
 * may be null. The list reference is stored as passed, and equals, hashCode and toString delegate
 * to the list's own methods. Moshi's JsonClass annotation marks it for generated adapters, and
 * StreamContainerNotificationRegistrationPayloadJsonAdapter reads and writes it.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class StreamContainerNotificationRegistrationPayload {
    private final String appId;
    private final String deviceId;
    /**
     * Kept as the caller's list, so later changes to that list show up in getStreamContainerIds,
     * equals and hashCode.
     */
    private final List<String> streamContainerIds;

    public StreamContainerNotificationRegistrationPayload(String appId, String deviceId, List<String> streamContainerIds) {
        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        // The list must be non-null, but it may be empty.
        Intrinsics.checkNotNullParameter(streamContainerIds, "streamContainerIds");
        this.appId = appId;
        this.deviceId = deviceId;
        this.streamContainerIds = streamContainerIds;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final List<String> getStreamContainerIds() {
        return this.streamContainerIds;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamContainerNotificationRegistrationPayload)) {
            return false;
        }
        StreamContainerNotificationRegistrationPayload streamContainerNotificationRegistrationPayload = (StreamContainerNotificationRegistrationPayload) obj;
        if (!Intrinsics.areEqual(this.appId, streamContainerNotificationRegistrationPayload.appId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deviceId, streamContainerNotificationRegistrationPayload.deviceId)) {
            return false;
        }
        // Compared with List equality, so the same ids in a different order make the payloads
        // unequal.
        return Intrinsics.areEqual(this.streamContainerIds, streamContainerNotificationRegistrationPayload.streamContainerIds);
    }

    @Override
    public int hashCode() {
        // The hash is ((31*h(appId) + h(deviceId))*31) + h(list). For example, hashes 1, 2 and an
        // empty list (hash 1) give 33*31 + 1 = 1024.
        return (((this.appId.hashCode() * 31) + this.deviceId.hashCode()) * 31) + this.streamContainerIds.hashCode();
    }

    @Override
    public String toString() {
        // The list prints with its own toString, for example "streamContainerIds=[x, y]".
        return "StreamContainerNotificationRegistrationPayload(appId=" + this.appId + ", deviceId=" + this.deviceId + ", streamContainerIds=" + this.streamContainerIds + ')';
    }
}

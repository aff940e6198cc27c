package com.torradex.actioncards.services.model;

import am.m_2;

import java.util.List;

import jk.i_2;

/**
 * Body that links a device to stream containers. All three fields are required and non-null, but
 * an empty list is allowed.
 */
@i_2(generateAdapter = true)
public final class StreamContainerNotificationRegistrationPayload {
    private final String appId;
    private final String deviceId;
    private final List<String> streamContainerIds;

    public StreamContainerNotificationRegistrationPayload(String appId, String deviceId, List<String> streamContainerIds) {
        m_2.h(appId, "appId");
        m_2.h(deviceId, "deviceId");
        // The list reference is kept as passed and returned as is by the getter. Equality and hash
        // follow its contents at the time they are computed.
        m_2.h(streamContainerIds, "streamContainerIds");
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
        if (!m_2.c(this.appId, streamContainerNotificationRegistrationPayload.appId)) {
            return false;
        }
        if (!m_2.c(this.deviceId, streamContainerNotificationRegistrationPayload.deviceId)) {
            return false;
        }
        // List equality compares elements in order, per the List contract.
        return m_2.c(this.streamContainerIds, streamContainerNotificationRegistrationPayload.streamContainerIds);
    }

    @Override
    public int hashCode() {
        // Example: hashes 1 and 2 and an empty list (hash 1) give ((1*31+2)*31)+1 = 1024.
        return (((this.appId.hashCode() * 31) + this.deviceId.hashCode()) * 31) + this.streamContainerIds.hashCode();
    }

    @Override
    public String toString() {
        return "StreamContainerNotificationRegistrationPayload(appId=" + this.appId + ", deviceId=" + this.deviceId + ", streamContainerIds=" + this.streamContainerIds + ')';
    }
}

package com.torradex.actioncards.services.model;

import am.m_2;

import jk.i_2;

/**
 * Body that unlinks a device from an app. Both ids are required and are never null once the object
 * is built.
 */
@i_2(generateAdapter = true)
public final class NotificationDeregistrationPayload {
    private final String appId;
    private final String deviceId;

    public NotificationDeregistrationPayload(String appId, String deviceId) {
        // Both ids are checked for null before either is stored.
        m_2.h(appId, "appId");
        m_2.h(deviceId, "deviceId");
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
        if (!m_2.c(this.appId, notificationDeregistrationPayload.appId)) {
            return false;
        }
        return m_2.c(this.deviceId, notificationDeregistrationPayload.deviceId);
    }

    @Override
    public int hashCode() {
        // Example: field hashes 1 and 2 give 1*31+2 = 33. Int overflow wraps silently.
        return (this.appId.hashCode() * 31) + this.deviceId.hashCode();
    }

    @Override
    public String toString() {
        return "NotificationDeregistrationPayload(appId=" + this.appId + ", deviceId=" + this.deviceId + ')';
    }
}

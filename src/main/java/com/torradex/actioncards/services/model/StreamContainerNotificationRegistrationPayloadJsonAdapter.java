package com.torradex.actioncards.services.model;

import java.util.List;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

import lk.b_2;

import pl.m0_2;

/**
 * All three properties are required. An explicit null for any of them fails at once, and an absent
 * one fails after the object closes.
 */
public final class StreamContainerNotificationRegistrationPayloadJsonAdapter extends h_2<StreamContainerNotificationRegistrationPayload> {

    private final m_2.a_2 options;
    private final h_2<String> stringAdapter;
    private final h_2<List<String>> streamContainerIdsAdapter;

    public StreamContainerNotificationRegistrationPayloadJsonAdapter(u_2 moshi) {
        am.m_2.h(moshi, "moshi");
        // The index order matches the branches below: 0 appId, 1 deviceId, 2 streamContainerIds.
        m_2.a_2 options = m_2.a_2.a("appId", "deviceId", "streamContainerIds");
        am.m_2.g(options, "of(\"appId\", \"deviceId\",\n\u2026    \"streamContainerIds\")");
        this.options = options;
        h_2<String> stringAdapter = moshi.f(String.class, m0_2.b(), "appId");
        am.m_2.g(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")");
        this.stringAdapter = stringAdapter;
        // This adapter is built for a list of strings, kept apart from the plain string adapter.
        h_2<List<String>> streamContainerIdsAdapter = moshi.f(y_2.j(List.class, String.class), m0_2.b(), "streamContainerIds");
        am.m_2.g(streamContainerIdsAdapter, "moshi.adapter(Types.newP\u2026    \"streamContainerIds\")");
        this.streamContainerIdsAdapter = streamContainerIdsAdapter;
    }

    @Override // jk.h_2
    public StreamContainerNotificationRegistrationPayload c(m_2 reader) {
        am.m_2.h(reader, "reader");
        reader.f();
        String appId = null;
        String deviceId = null;
        List<String> list = null;
        while (reader.w()) {
            int n0 = reader.n0(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.x0();
                reader.y0();
            } else if (n0 == 0) {
                String value = this.stringAdapter.c(reader);
                if (value != null) {
                    appId = value;
                } else {
                    j_2 exception = b_2.x("appId", "appId", reader);
                    am.m_2.g(exception, "unexpectedNull(\"appId\", \u2026pId\",\n            reader)");
                    throw exception;
                }
            } else if (n0 == 1) {
                String value = this.stringAdapter.c(reader);
                if (value != null) {
                    deviceId = value;
                } else {
                    j_2 exception = b_2.x("deviceId", "deviceId", reader);
                    am.m_2.g(exception, "unexpectedNull(\"deviceId\u2026      \"deviceId\", reader)");
                    throw exception;
                }
            } else if (n0 == 2) {
                List<String> value = this.streamContainerIdsAdapter.c(reader);
                // Only a null result is rejected, so an empty list passes. A repeated name keeps
                // the last list.
                if (value != null) {
                    list = value;
                } else {
                    j_2 exception = b_2.x("streamContainerIds", "streamContainerIds", reader);
                    am.m_2.g(exception, "unexpectedNull(\"streamCo\u2026eamContainerIds\", reader)");
                    throw exception;
                }
            }
        }
        reader.r();
        // The fields are checked in the order appId, deviceId, streamContainerIds, and the first
        // missing one is reported.
        if (appId == null) {
            j_2 exception = b_2.o("appId", "appId", reader);
            am.m_2.g(exception, "missingProperty(\"appId\", \"appId\", reader)");
            throw exception;
        } else if (deviceId == null) {
            j_2 exception = b_2.o("deviceId", "deviceId", reader);
            am.m_2.g(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
            throw exception;
        } else if (list != null) {
            return new StreamContainerNotificationRegistrationPayload(appId, deviceId, list);
        } else {
            j_2 exception = b_2.o("streamContainerIds", "streamContainerIds", reader);
            am.m_2.g(exception, "missingProperty(\"streamC\u2026eamContainerIds\", reader)");
            throw exception;
        }
    }

    @Override // jk.h_2
    public void i(r_2 writer, StreamContainerNotificationRegistrationPayload value_) {
        am.m_2.h(writer, "writer");
        if (value_ != null) {
            writer.g();
            writer.I("appId");
            this.stringAdapter.i(writer, value_.getAppId());
            writer.I("deviceId");
            this.stringAdapter.i(writer, value_.getDeviceId());
            // The list is handed whole to streamContainerIdsAdapter, in the element order it
            // holds.
            writer.I("streamContainerIds");
            this.streamContainerIdsAdapter.i(writer, value_.getStreamContainerIds());
            writer.D();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // 68 is exact: 21 + 46 for the type name + 1.
        StringBuilder sb = new StringBuilder(68);
        sb.append("GeneratedJsonAdapter(");
        sb.append("StreamContainerNotificationRegistrationPayload");
        sb.append(')');
        String result = sb.toString();
        am.m_2.g(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

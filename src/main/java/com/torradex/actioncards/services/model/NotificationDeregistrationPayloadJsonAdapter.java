package com.torradex.actioncards.services.model;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Maps an object with the required string properties appId and deviceId. Other names are skipped.
 */
public final class NotificationDeregistrationPayloadJsonAdapter extends h_2<NotificationDeregistrationPayload> {

    private final m_2.a_2 options;
    private final h_2<String> stringAdapter;

    public NotificationDeregistrationPayloadJsonAdapter(u_2 moshi) {
        am.m_2.h(moshi, "moshi");
        // The index order here matches the branch numbers below: 0 is appId, 1 is deviceId.
        m_2.a_2 options = m_2.a_2.a("appId", "deviceId");
        am.m_2.g(options, "of(\"appId\", \"deviceId\")");
        this.options = options;
        // One string adapter is shared by both ids.
        h_2<String> stringAdapter = moshi.f(String.class, m0_2.b(), "appId");
        am.m_2.g(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")");
        this.stringAdapter = stringAdapter;
    }

    @Override // jk.h_2
    public NotificationDeregistrationPayload c(m_2 reader) {
        am.m_2.h(reader, "reader");
        reader.f();
        String appId = null;
        String deviceId = null;
        while (reader.w()) {
            int n0 = reader.n0(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.x0();
                reader.y0();
            } else if (n0 == 0) {
                String value = this.stringAdapter.c(reader);
                // An explicit null is rejected at once, so a later valid appId in the same object
                // cannot recover it.
                if (value != null) {
                    // If a name repeats with non-null values, the last one wins.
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
            }
        }
        reader.r();
        // When both ids are absent, appId is the one reported.
        if (appId == null) {
            j_2 exception = b_2.o("appId", "appId", reader);
            am.m_2.g(exception, "missingProperty(\"appId\", \"appId\", reader)");
            throw exception;
        } else if (deviceId != null) {
            return new NotificationDeregistrationPayload(appId, deviceId);
        } else {
            j_2 exception = b_2.o("deviceId", "deviceId", reader);
            am.m_2.g(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
            throw exception;
        }
    }

    @Override // jk.h_2
    public void i(r_2 writer, NotificationDeregistrationPayload value_) {
        am.m_2.h(writer, "writer");
        if (value_ != null) {
            writer.g();
            // Properties are always written in the order appId, deviceId.
            writer.I("appId");
            this.stringAdapter.i(writer, value_.getAppId());
            writer.I("deviceId");
            this.stringAdapter.i(writer, value_.getDeviceId());
            writer.D();
            return;
        }
        // A null value is refused rather than written as JSON null.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // 55 is exact: 21 + 33 for the type name + 1.
        StringBuilder sb = new StringBuilder(55);
        sb.append("GeneratedJsonAdapter(");
        sb.append("NotificationDeregistrationPayload");
        sb.append(')');
        String result = sb.toString();
        am.m_2.g(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

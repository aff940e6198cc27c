package com.torradex.actioncards.services.model;

import jk.h_2;
import jk.j_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Both ids must be present and non-null. token may be absent or null.
 */
public final class NotificationRegistrationPayloadJsonAdapter extends h_2<NotificationRegistrationPayload> {

    private final m_2.a_2 options;
    private final h_2<String> stringAdapter;
    private final h_2<String> tokenAdapter;

    public NotificationRegistrationPayloadJsonAdapter(u_2 moshi) {
        am.m_2.h(moshi, "moshi");
        // The index order matches the branches below: 0 appId, 1 deviceId, 2 token.
        m_2.a_2 options = m_2.a_2.a("appId", "deviceId", "token");
        am.m_2.g(options, "of(\"appId\", \"deviceId\", \"token\")");
        this.options = options;
        h_2<String> stringAdapter = moshi.f(String.class, m0_2.b(), "appId");
        am.m_2.g(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")");
        this.stringAdapter = stringAdapter;
        // token gets its own adapter, requested under its own name, because it is read without a
        // null check.
        h_2<String> tokenAdapter = moshi.f(String.class, m0_2.b(), "token");
        am.m_2.g(tokenAdapter, "moshi.adapter(String::cl\u2026     emptySet(), \"token\")");
        this.tokenAdapter = tokenAdapter;
    }

    @Override // jk.h_2
    public NotificationRegistrationPayload c(m_2 reader) {
        am.m_2.h(reader, "reader");
        reader.f();
        String appId = null;
        String deviceId = null;
        String token = null;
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
                // No null check: an explicit null and an absent token both leave token null.
                token = this.tokenAdapter.c(reader);
            }
        }
        reader.r();
        // Only the two ids are validated once the object closes, so token never causes a failure
        // here.
        if (appId == null) {
            j_2 exception = b_2.o("appId", "appId", reader);
            am.m_2.g(exception, "missingProperty(\"appId\", \"appId\", reader)");
            throw exception;
        } else if (deviceId != null) {
            return new NotificationRegistrationPayload(appId, deviceId, token);
        } else {
            j_2 exception = b_2.o("deviceId", "deviceId", reader);
            am.m_2.g(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
            throw exception;
        }
    }

    @Override // jk.h_2
    public void i(r_2 writer, NotificationRegistrationPayload value_) {
        am.m_2.h(writer, "writer");
        if (value_ != null) {
            writer.g();
            writer.I("appId");
            this.stringAdapter.i(writer, value_.getAppId());
            writer.I("deviceId");
            this.stringAdapter.i(writer, value_.getDeviceId());
            // The "token" key is written even when the token is null. The output for null rests on
            // tokenAdapter.
            writer.I("token");
            this.tokenAdapter.i(writer, value_.getToken());
            writer.D();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // 53 is exact: 21 + 31 for the type name + 1.
        StringBuilder sb = new StringBuilder(53);
        sb.append("GeneratedJsonAdapter(");
        sb.append("NotificationRegistrationPayload");
        sb.append(')');
        String result = sb.toString();
        am.m_2.g(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

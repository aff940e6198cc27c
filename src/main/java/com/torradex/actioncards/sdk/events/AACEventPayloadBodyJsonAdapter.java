package com.torradex.actioncards.sdk.events;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Reads and writes AACEventPayloadBody as an object with one required, non-null property, "data",
 * holding an AACEventPayload.
 */
public final class AACEventPayloadBodyJsonAdapter extends jk.h_2<com.torradex.actioncards.sdk.events.AACEventPayloadBody> {
    private final jk.m_2.a_2 options;
    private final jk.h_2<com.torradex.actioncards.sdk.events.AACEventPayload> dataAdapter;
    
    public AACEventPayloadBodyJsonAdapter(jk.u_2 moshi) {
        super();
        options = m_2.a_2.a("data");
        dataAdapter = moshi.f(AACEventPayload.class, m0_2.b(), "data");
    }
    
    @java.lang.Override()
    public void i(jk.r_2 writer, com.torradex.actioncards.sdk.events.AACEventPayloadBody value_) {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write the payload, end object
        writer.g();
        writer.I("data");
        dataAdapter.i(writer, value_.getData());
        writer.D();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.events.AACEventPayloadBody c(jk.m_2 reader) {
        // begin object
        reader.f();
        AACEventPayload payload = null;
        while (reader.w()) {
            switch (reader.n0(options)) {
                case 0:
                    payload = dataAdapter.c(reader);
                    if (payload == null) {
                        // Errors report the name "data_" alongside the JSON name "data". The local
                        // is called payload, but the JSON name stays "data".
                        throw b_2.x("data_", "data", reader);
                    }
                    break;
                case -1:
                    // unknown name: skip it together with its value
                    reader.x0();
                    reader.y0();
                    break;
            }
        }
        // end object
        reader.r();
        if (payload == null) {
            throw b_2.o("data_", "data", reader);
        }
        return new AACEventPayloadBody(payload);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 41 is 21 for "GeneratedJsonAdapter(", 19 for "AACEventPayloadBody" and 1 for
        // ")".
        return new StringBuilder(41).append("GeneratedJsonAdapter(").append("AACEventPayloadBody").append(')')
                .toString();
    }
}

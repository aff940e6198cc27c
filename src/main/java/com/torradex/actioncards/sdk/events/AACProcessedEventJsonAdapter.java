package com.torradex.actioncards.sdk.events;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Reads and writes AACProcessedEvent. All three properties are required, and none may be JSON
 * null.
 */
public final class AACProcessedEventJsonAdapter extends jk.h_2<com.torradex.actioncards.sdk.events.AACProcessedEvent> {
    private final jk.m_2.a_2 options;
    /**
     * One string adapter serves both name and lifecycleId, since they share a type.
     */
    private final jk.h_2<java.lang.String> stringAdapter;
    /**
     * The boxed type lets null mark a version that has not been read.
     */
    private final jk.h_2<java.lang.Integer> intAdapter;
    
    public AACProcessedEventJsonAdapter(jk.u_2 moshi) {
        super();
        options = m_2.a_2.a("name", "lifecycleId", "version");
        stringAdapter = moshi.f(String.class, m0_2.b(), "name");
        intAdapter = moshi.f(int.class, m0_2.b(), "version");
    }
    
    @java.lang.Override()
    public void i(jk.r_2 writer, com.torradex.actioncards.sdk.events.AACProcessedEvent value_) {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write each name/value pair, end object
        writer.g();
        writer.I("name");
        stringAdapter.i(writer, value_.getName());
        writer.I("lifecycleId");
        stringAdapter.i(writer, value_.getLifecycleId());
        writer.I("version");
        intAdapter.i(writer, value_.getVersion());
        writer.D();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.events.AACProcessedEvent c(jk.m_2 reader) {
        // begin object
        reader.f();
        String name = null;
        String lifecycleId = null;
        // Kept boxed because null here means version has not appeared, which a primitive int could
        // not express.
        Integer version = null;
        while (reader.w()) {
            switch (reader.n0(options)) {
                case 0:
                    name = stringAdapter.c(reader);
                    if (name == null) {
                        throw b_2.x("name", "name", reader);
                    }
                    break;
                case 1:
                    lifecycleId = stringAdapter.c(reader);
                    if (lifecycleId == null) {
                        throw b_2.x("lifecycleId", "lifecycleId", reader);
                    }
                    break;
                case 2:
                    version = intAdapter.c(reader);
                    if (version == null) {
                        throw b_2.x("version", "version", reader);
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
        if (name == null) {
            throw b_2.o("name", "name", reader);
        }
        if (lifecycleId == null) {
            throw b_2.o("lifecycleId", "lifecycleId", reader);
        }
        if (version == null) {
            throw b_2.o("version", "version", reader);
        }
        // version is unboxed here; the checks above guarantee it is non-null.
        return new AACProcessedEvent(name, lifecycleId, version);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 39 is 21 for "GeneratedJsonAdapter(", 17 for "AACProcessedEvent" and 1 for ")".
        return new StringBuilder(39).append("GeneratedJsonAdapter(").append("AACProcessedEvent").append(')')
                .toString();
    }
}

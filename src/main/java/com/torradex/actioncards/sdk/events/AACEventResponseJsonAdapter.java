package com.torradex.actioncards.sdk.events;

import com.torradex.actioncards.sdk.common.ApiError;

import java.lang.reflect.Constructor;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

import lk.b_2;

import pl.m0_2;

/**
 * Reads and writes AACEventResponse. Any of its three properties may be absent on read and then
 * takes the class's default.
 */
public final class AACEventResponseJsonAdapter extends jk.h_2<com.torradex.actioncards.sdk.events.AACEventResponse> {
    private final jk.m_2.a_2 options;
    private final jk.h_2<java.lang.String> batchIdAdapter;
    private final jk.h_2<com.torradex.actioncards.sdk.events.AACProcessedEvent[]> processedEventsAdapter;
    private final jk.h_2<com.torradex.actioncards.sdk.common.ApiError[]> errorsAdapter;
    private volatile java.lang.reflect.Constructor<com.torradex.actioncards.sdk.events.AACEventResponse> constructorRef;
    
    public AACEventResponseJsonAdapter(jk.u_2 moshi) {
        super();
        // This order sets both the case numbers and the mask bits: batchId is bit 0 (1),
        // processedEvents bit 1 (2) and errors bit 2 (4).
        options = m_2.a_2.a("batchId", "processedEvents", "errors");
        batchIdAdapter = moshi.f(String.class, m0_2.b(), "batchId");
        processedEventsAdapter = moshi.f(y_2.b(AACProcessedEvent.class), m0_2.b(), "processedEvents");
        errorsAdapter = moshi.f(y_2.b(ApiError.class), m0_2.b(), "errors");
    }
    
    @java.lang.Override()
    public void i(jk.r_2 writer, com.torradex.actioncards.sdk.events.AACEventResponse value_) {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write each name/value pair, end object
        writer.g();
        writer.I("batchId");
        batchIdAdapter.i(writer, value_.getBatchId());
        writer.I("processedEvents");
        processedEventsAdapter.i(writer, value_.getProcessedEvents());
        writer.I("errors");
        errorsAdapter.i(writer, value_.getErrors());
        writer.D();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.events.AACEventResponse c(jk.m_2 reader) {
        try {
            // begin object
            reader.f();
            // a set bit marks a property that was absent and takes its default value
            int mask = -1;
            String batchId = null;
            AACProcessedEvent[] processedEvents = null;
            ApiError[] errors = null;
            while (reader.w()) {
                switch (reader.n0(options)) {
                    case 0:
                        // batchId has no null check, so a JSON null is accepted, stored as null
                        // and still counts as supplied.
                        batchId = batchIdAdapter.c(reader);
                        mask &= ~1;
                        break;
                    case 1:
                        processedEvents = processedEventsAdapter.c(reader);
                        if (processedEvents == null) {
                            throw b_2.x("processedEvents", "processedEvents", reader);
                        }
                        mask &= ~2;
                        break;
                    case 2:
                        errors = errorsAdapter.c(reader);
                        if (errors == null) {
                            throw b_2.x("errors", "errors", reader);
                        }
                        mask &= ~4;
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
            // -8 is -1 with the low three bits cleared, meaning all three properties appeared.
            // With processedEvents missing, the mask is -1 & ~1 & ~4 = -6, which takes the
            // reflective path.
            if (mask == -8) {
                return new AACEventResponse(batchId, processedEvents, errors);
            }
            // defaults are needed: go through the synthetic constructor that takes the mask
            Constructor<AACEventResponse> localConstructor = this.constructorRef;
            if (localConstructor == null) {
                // The parameter types must match the declared constructor exactly, or the lookup
                // throws NoSuchMethodException. The last parameter is always passed null.
                localConstructor = AACEventResponse.class
                        .getDeclaredConstructor(String.class, AACProcessedEvent[].class, ApiError[].class, int.class,
                        b_2.c);
                this.constructorRef = localConstructor;
            }
            return localConstructor.newInstance(batchId, processedEvents, errors, mask, null);
        } catch (Throwable thrown) {
            // Reflection failures, including InvocationTargetException, and the read errors above
            // are rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 38 is 21 for "GeneratedJsonAdapter(", 16 for "AACEventResponse" and 1 for ")".
        return new StringBuilder(38).append("GeneratedJsonAdapter(").append("AACEventResponse").append(')')
                .toString();
    }
    
    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package com.torradex.actioncards.sdk.common;

import java.lang.reflect.Constructor;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

import lk.b_2;

import pl.m0_2;

/**
 * Reads and writes ErrorResponse. On read "errors" may be absent, and the class's own default then
 * applies.
 */
public final class ErrorResponseJsonAdapter extends jk.h_2<com.torradex.actioncards.sdk.common.ErrorResponse> {
    private final jk.m_2.a_2 options;
    private final jk.h_2<com.torradex.actioncards.sdk.common.ApiError[]> errorsAdapter;
    /**
     * Filled lazily. Concurrent first reads may each look it up and store the same constructor,
     * and volatile makes the stored reference visible to other threads.
     */
    private volatile java.lang.reflect.Constructor<com.torradex.actioncards.sdk.common.ErrorResponse> constructorRef;
    
    public ErrorResponseJsonAdapter(jk.u_2 moshi) {
        super();
        options = m_2.a_2.a("errors");
        errorsAdapter = moshi.f(y_2.b(ApiError.class), m0_2.b(), "errors");
    }
    
    @java.lang.Override()
    public void i(jk.r_2 writer, com.torradex.actioncards.sdk.common.ErrorResponse value_) {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write the errors, end object
        writer.g();
        writer.I("errors");
        errorsAdapter.i(writer, value_.getErrors());
        writer.D();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.common.ErrorResponse c(jk.m_2 reader) {
        try {
            // begin object
            reader.f();
            // a set bit marks a property that was absent and takes its default value
            int mask = -1;
            ApiError[] errors = null;
            while (reader.w()) {
                switch (reader.n0(options)) {
                    case 0:
                        errors = errorsAdapter.c(reader);
                        // Only absence falls back to the default; an explicit JSON null is still
                        // rejected.
                        if (errors == null) {
                            throw b_2.x("errors", "errors", reader);
                        }
                        // Clearing bit 0 records that errors was supplied, turning -1 into -2.
                        mask &= ~1;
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
            // -2 means the one property was present, so the plain constructor is used and
            // reflection is skipped.
            if (mask == -2) {
                return new ErrorResponse(errors);
            }
            // defaults are needed: go through the synthetic constructor that takes the mask
            Constructor<ErrorResponse> localConstructor = this.constructorRef;
            if (localConstructor == null) {
                localConstructor = ErrorResponse.class.getDeclaredConstructor(ApiError[].class, int.class, b_2.c);
                this.constructorRef = localConstructor;
            }
            return localConstructor.newInstance(errors, mask, null);
        } catch (Throwable thrown) {
            // Reflection failures, including InvocationTargetException, and the read errors above
            // are rethrown as they are, not wrapped.
            throw sneakyThrow(thrown);
        }
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 35 is 21 for "GeneratedJsonAdapter(", 13 for "ErrorResponse" and 1 for ")".
        return new StringBuilder(35).append("GeneratedJsonAdapter(").append("ErrorResponse").append(')').toString();
    }
    
    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

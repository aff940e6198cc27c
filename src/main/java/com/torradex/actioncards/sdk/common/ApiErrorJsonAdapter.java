package com.torradex.actioncards.sdk.common;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Reads and writes ApiError as an object holding one string, "title", which is required and may
 * not be null.
 */
public final class ApiErrorJsonAdapter extends jk.h_2<com.torradex.actioncards.sdk.common.ApiError> {
    private final jk.m_2.a_2 options;
    private final jk.h_2<java.lang.String> titleAdapter;
    
    public ApiErrorJsonAdapter(jk.u_2 moshi) {
        super();
        options = m_2.a_2.a("title");
        titleAdapter = moshi.f(String.class, m0_2.b(), "title");
    }
    
    @java.lang.Override()
    public void i(jk.r_2 writer, com.torradex.actioncards.sdk.common.ApiError value_) {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write the title, end object
        writer.g();
        writer.I("title");
        titleAdapter.i(writer, value_.getTitle());
        writer.D();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.common.ApiError c(jk.m_2 reader) {
        // begin object
        reader.f();
        String title = null;
        while (reader.w()) {
            switch (reader.n0(options)) {
                case 0:
                    // An explicit JSON null fails here. An absent title fails only once the object
                    // has ended.
                    title = titleAdapter.c(reader);
                    if (title == null) {
                        throw b_2.x("title", "title", reader);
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
        if (title == null) {
            throw b_2.o("title", "title", reader);
        }
        return new ApiError(title);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 30 is 21 for "GeneratedJsonAdapter(", 8 for "ApiError" and 1 for ")".
        return new StringBuilder(30).append("GeneratedJsonAdapter(").append("ApiError").append(')').toString();
    }
}

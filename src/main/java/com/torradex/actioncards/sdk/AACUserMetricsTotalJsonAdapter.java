package com.torradex.actioncards.sdk;

import java.util.List;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;
import jk.y_2;

import lk.b_2;

import pl.m0_2;

/**
 * Maps AACUserMetricsTotal to a JSON object with two string-list properties. Both are always
 * written, and both are required on read.
 */
public final class AACUserMetricsTotalJsonAdapter extends jk.h_2<com.torradex.actioncards.sdk.AACUserMetricsTotal> {
    private final jk.m_2.a_2 options;
    private final jk.h_2<java.util.List<java.lang.String>> activeCardInstanceIdsAdapter;
    private final jk.h_2<java.util.List<java.lang.String>> unseenCardInstanceIdsAdapter;
    
    public AACUserMetricsTotalJsonAdapter(jk.u_2 moshi) {
        super();
        // The order of these names sets the case numbers in c(): 0 is activeCardInstanceIds and 1
        // is unseenCardInstanceIds.
        options = m_2.a_2.a("activeCardInstanceIds", "unseenCardInstanceIds");
        // List<String> adapters without qualifier annotations
        activeCardInstanceIdsAdapter = moshi.f(y_2.j(List.class, String.class), m0_2.b(), "activeCardInstanceIds");
        unseenCardInstanceIdsAdapter = moshi.f(y_2.j(List.class, String.class), m0_2.b(), "unseenCardInstanceIds");
    }
    
    @java.lang.Override()
    public void i(jk.r_2 writer, com.torradex.actioncards.sdk.AACUserMetricsTotal value_) {
        // A null object is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write both name/value pairs, end object
        writer.g();
        writer.I("activeCardInstanceIds");
        activeCardInstanceIdsAdapter.i(writer, value_.getActiveCardInstanceIds());
        writer.I("unseenCardInstanceIds");
        unseenCardInstanceIdsAdapter.i(writer, value_.getUnseenCardInstanceIds());
        writer.D();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.AACUserMetricsTotal c(jk.m_2 reader) {
        // begin object
        reader.f();
        List<String> activeCardInstanceIds = null;
        List<String> unseenCardInstanceIds = null;
        // If a name appears twice, the later value replaces the earlier one, so the last
        // occurrence wins.
        while (reader.w()) {
            switch (reader.n0(options)) {
                case 0:
                    activeCardInstanceIds = activeCardInstanceIdsAdapter.c(reader);
                    // A property given as JSON null fails at once, before the rest of the object
                    // is read.
                    if (activeCardInstanceIds == null) {
                        throw b_2.x("activeCardInstanceIds", "activeCardInstanceIds", reader);
                    }
                    break;
                case 1:
                    unseenCardInstanceIds = unseenCardInstanceIdsAdapter.c(reader);
                    if (unseenCardInstanceIds == null) {
                        throw b_2.x("unseenCardInstanceIds", "unseenCardInstanceIds", reader);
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
        // A property that never appeared fails only after the whole object has been consumed.
        if (activeCardInstanceIds == null) {
            throw b_2.o("activeCardInstanceIds", "activeCardInstanceIds", reader);
        }
        if (unseenCardInstanceIds == null) {
            throw b_2.o("unseenCardInstanceIds", "unseenCardInstanceIds", reader);
        }
        return new AACUserMetricsTotal(activeCardInstanceIds, unseenCardInstanceIds);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the type name
        // and 1 for ")".
        return new StringBuilder(41).append("GeneratedJsonAdapter(").append("AACUserMetricsTotal").append(')')
                .toString();
    }
}

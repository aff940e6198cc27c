package com.torradex.actioncards.services.model;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

/**
 * Adapter for a message that has no fields. Any JSON object body reads as a fresh TokenExpiry, and
 * any instance writes with no property names.
 */
public final class AACWebsocketServerMessage_TokenExpiryJsonAdapter extends h_2<AACWebsocketServerMessage.TokenExpiry> {

    private final m_2.a_2 options;

    public AACWebsocketServerMessage_TokenExpiryJsonAdapter(u_2 moshi) {
        am.m_2.h(moshi, "moshi");
        // The option list is empty, so no name read by the loop below can ever match it.
        m_2.a_2 options = m_2.a_2.a();
        am.m_2.g(options, "of()");
        this.options = options;
    }

    @Override // jk.h_2
    public AACWebsocketServerMessage.TokenExpiry c(m_2 reader) {
        am.m_2.h(reader, "reader");
        reader.f();
        while (reader.w()) {
            // no known properties: every name is skipped together with its value
            if (reader.n0(this.options) == -1) {
                reader.x0();
                reader.y0();
            }
        }
        reader.r();
        return new AACWebsocketServerMessage.TokenExpiry();
    }

    @Override // jk.h_2
    public void i(r_2 writer, AACWebsocketServerMessage.TokenExpiry value_) {
        am.m_2.h(writer, "writer");
        if (value_ != null) {
            writer.g();
            writer.D();
            return;
        }
        // A null value is refused here rather than written as JSON null, as the message says.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // 59 is the exact length: 21 for "GeneratedJsonAdapter(", 37 for the type name and 1 for
        // ')'.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.TokenExpiry");
        sb.append(')');
        String result = sb.toString();
        am.m_2.g(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

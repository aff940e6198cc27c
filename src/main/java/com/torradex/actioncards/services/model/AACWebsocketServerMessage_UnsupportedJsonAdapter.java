package com.torradex.actioncards.services.model;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

/**
 * Adapter for a message with no fields. Every property in the incoming object is skipped, and
 * writing emits no property names.
 */
public final class AACWebsocketServerMessage_UnsupportedJsonAdapter extends h_2<AACWebsocketServerMessage.Unsupported> {

    private final m_2.a_2 options;

    public AACWebsocketServerMessage_UnsupportedJsonAdapter(u_2 moshi) {
        am.m_2.h(moshi, "moshi");
        // An empty option list means every name read by the loop misses and takes the skip path.
        m_2.a_2 options = m_2.a_2.a();
        am.m_2.g(options, "of()");
        this.options = options;
    }

    @Override // jk.h_2
    public AACWebsocketServerMessage.Unsupported c(m_2 reader) {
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
        return new AACWebsocketServerMessage.Unsupported();
    }

    @Override // jk.h_2
    public void i(r_2 writer, AACWebsocketServerMessage.Unsupported value_) {
        am.m_2.h(writer, "writer");
        if (value_ != null) {
            writer.g();
            writer.D();
            return;
        }
        // A null value is refused here rather than written as JSON null.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // 59 is exact: 21 for the prefix, 37 for "AACWebsocketServerMessage.Unsupported" and 1 for
        // ')'.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.Unsupported");
        sb.append(')');
        String result = sb.toString();
        am.m_2.g(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

package com.torradex.actioncards.services.model;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import pl.m0_2;

/**
 * Reads and writes only the "data" property, and skips every other name in the incoming object.
 */
public final class AACWebsocketServerMessage_UpdateCardsJsonAdapter extends h_2<AACWebsocketServerMessage.UpdateCards> {

    private final m_2.a_2 options;
    private final h_2<AACWebsocketServerCardUpdateBody> dataAdapter;

    public AACWebsocketServerMessage_UpdateCardsJsonAdapter(u_2 moshi) {
        am.m_2.h(moshi, "moshi");
        m_2.a_2 options = m_2.a_2.a("data");
        am.m_2.g(options, "of(\"data\")");
        this.options = options;
        h_2<AACWebsocketServerCardUpdateBody> dataAdapter = moshi.f(AACWebsocketServerCardUpdateBody.class, m0_2.b(), "data");
        am.m_2.g(dataAdapter, "moshi.adapter(AACWebsock\u2026java, emptySet(), \"data\")");
        this.dataAdapter = dataAdapter;
    }

    @Override // jk.h_2
    public AACWebsocketServerMessage.UpdateCards c(m_2 reader) {
        am.m_2.h(reader, "reader");
        reader.f();
        // No null or missing check follows. If "data" is absent or carries a null, body stays null
        // and is passed to UpdateCards as is.
        AACWebsocketServerCardUpdateBody body = null;
        while (reader.w()) {
            int n0 = reader.n0(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.x0();
                reader.y0();
            } else if (n0 == 0) {
                // A repeated "data" name overwrites the earlier body, so the last one wins.
                body = this.dataAdapter.c(reader);
            }
        }
        reader.r();
        return new AACWebsocketServerMessage.UpdateCards(body);
    }

    @Override // jk.h_2
    public void i(r_2 writer, AACWebsocketServerMessage.UpdateCards value_) {
        am.m_2.h(writer, "writer");
        if (value_ != null) {
            writer.g();
            // The "data" key is always written, even when getBody() returns null. What goes out
            // for a null body rests on dataAdapter.
            writer.I("data");
            this.dataAdapter.i(writer, value_.getBody());
            writer.D();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // 59 is exact: 21 + 37 for the type name + 1.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.UpdateCards");
        sb.append(')');
        String result = sb.toString();
        am.m_2.g(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

/*
 * A Moshi adapter that reads and writes the UpdateCards message as a JSON object with a single
 * "data" property. The body of that property is handed to a nested adapter for
 * AACWebsocketServerCardUpdateBody, which the constructor gets from Moshi once and both directions
 * then reuse. Unlike the payload adapters, this one checks neither for null nor for a missing
 * property. If "data" is absent or null, the message is built with whatever the body variable
 * holds, which may be null.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AACWebsocketServerMessage_UpdateCardsJsonAdapter extends JsonAdapter<AACWebsocketServerMessage.UpdateCards> {

    private final JsonReader.Options options;
    /**
     * Nested adapter for the body, requested with no qualifier annotations. All parsing and
     * writing of the "data" value goes through it.
     */
    private final JsonAdapter<AACWebsocketServerCardUpdateBody> dataAdapter;

    public AACWebsocketServerMessage_UpdateCardsJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"data\")");
        this.options = options;
        JsonAdapter<AACWebsocketServerCardUpdateBody> dataAdapter = moshi.adapter(AACWebsocketServerCardUpdateBody.class, SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(dataAdapter, "moshi.adapter(AACWebsock\u2026java, emptySet(), \"data\")");
        this.dataAdapter = dataAdapter;
    }

    @Override // jk.h_2
    public AACWebsocketServerMessage.UpdateCards fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        AACWebsocketServerCardUpdateBody body = null;
        while (reader.hasNext()) {
            // Returns 0 for "data" and -1 for any other name.
            int n0 = reader.selectName(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.skipName();
                reader.skipValue();
            } else if (n0 == 0) {
                // Whatever the nested adapter returns is kept, including null. If "data" appears
                // twice, the last value wins.
                body = this.dataAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        // When no "data" key was seen, body is still null here and is passed on as null.
        return new AACWebsocketServerMessage.UpdateCards(body);
    }

    @Override // jk.h_2
    public void toJson(JsonWriter writer, AACWebsocketServerMessage.UpdateCards value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            // The "data" key is always written, then the body through the nested adapter, so the
            // output is the same one-property shape that fromJson reads.
            writer.name("data");
            this.dataAdapter.toJson(writer, value_.getBody());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // Yields "GeneratedJsonAdapter(AACWebsocketServerMessage.UpdateCards)".
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.UpdateCards");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

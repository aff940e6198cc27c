/*
 * A Moshi JSON adapter for the TokenExpiry server message, which has no properties. fromJson reads
 * one JSON object, throws away every name and value inside it, and returns a new TokenExpiry.
 * toJson always writes an empty object. The name table built in the constructor is empty, so
 * fromJson never matches a name, and the Moshi argument is only checked for null.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.internal.Intrinsics;

public final class AACWebsocketServerMessage_TokenExpiryJsonAdapter extends JsonAdapter<AACWebsocketServerMessage.TokenExpiry> {

    /**
     * Empty name table, so selectName in fromJson has nothing to match against.
     */
    private final JsonReader.Options options;

    public AACWebsocketServerMessage_TokenExpiryJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of();
        Intrinsics.checkNotNullExpressionValue(options, "of()");
        this.options = options;
    }

    @Override // jk.h_2
    public AACWebsocketServerMessage.TokenExpiry fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // The next token must start a JSON object; an array, string or number makes the reader
        // throw before the loop runs.
        reader.beginObject();
        while (reader.hasNext()) {
            // no known properties: every name is skipped together with its value
            if (reader.selectName(this.options) == -1) {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Input content never changes the result: both {"a":1,"b":[2]} and {} give a new
        // TokenExpiry.
        return new AACWebsocketServerMessage.TokenExpiry();
    }

    @Override // jk.h_2
    public void toJson(JsonWriter writer, AACWebsocketServerMessage.TokenExpiry value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is rejected rather than written as JSON null, so a caller that needs null
        // must wrap the adapter with nullSafe().
        if (value_ != null) {
            writer.beginObject();
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // Produces "GeneratedJsonAdapter(AACWebsocketServerMessage.TokenExpiry)"; the capacity
        // only sizes the buffer in advance.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.TokenExpiry");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

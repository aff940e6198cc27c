/*
 * A Moshi adapter for the Unsupported server message, which carries no data. Reading consumes one
 * JSON object and discards all of its contents, so any object of any shape becomes a new
 * Unsupported. Writing produces {}. The empty name table built in the constructor is what makes
 * every incoming name fall through to the skip branch.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.internal.Intrinsics;

public final class AACWebsocketServerMessage_UnsupportedJsonAdapter extends JsonAdapter<AACWebsocketServerMessage.Unsupported> {

    /**
     * Holds no names, so every property read in fromJson counts as unknown.
     */
    private final JsonReader.Options options;

    public AACWebsocketServerMessage_UnsupportedJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of();
        Intrinsics.checkNotNullExpressionValue(options, "of()");
        this.options = options;
    }

    @Override // jk.h_2
    public AACWebsocketServerMessage.Unsupported fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Fails if the next token is not the start of an object. Only objects are accepted, even
        // though their contents are ignored.
        reader.beginObject();
        while (reader.hasNext()) {
            // no known properties: every name is skipped together with its value
            if (reader.selectName(this.options) == -1) {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A fresh instance is returned on every call; nothing read from the object reaches it.
        return new AACWebsocketServerMessage.Unsupported();
    }

    @Override // jk.h_2
    public void toJson(JsonWriter writer, AACWebsocketServerMessage.Unsupported value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is refused with an exception; nullSafe() is the way to allow it.
        if (value_ != null) {
            writer.beginObject();
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // The result is "GeneratedJsonAdapter(AACWebsocketServerMessage.Unsupported)". The number
        // passed in is only a starting buffer size.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.Unsupported");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

/*
 * Accepts any JSON object and turns it into an empty Unsupported value, and writes such a value
 * back as {}. Its key table is empty, so fromJson discards every key and value it meets, and
 * nothing from the payload reaches the result.
 */
package com.torradex.actioncards.services.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for parsing the unsupported card update payload.
 */
public final class AACWebsocketServerCardUpdate_UnsupportedJsonAdapter extends JsonAdapter<AACWebsocketServerCardUpdate.Unsupported> {
    @Override
    public AACWebsocketServerCardUpdate.Unsupported fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        while (reader.hasNext()) {
            // With an empty OPTIONS table, selectName can only return -1, so every entry, nested
            // values included, is skipped.
            if (reader.selectName(OPTIONS) == -1) {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A new instance is built on each call, whatever the object held.
        return new AACWebsocketServerCardUpdate.Unsupported();
    }

    @Override
    public void toJson(JsonWriter writer,
                       AACWebsocketServerCardUpdate.Unsupported value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Output is {} regardless of the instance passed in.
        writer.beginObject();
        writer.endObject();
    }

    @Override
    public String toString() {
        // 62 = 21 + 40 + 1, the exact output length.
        StringBuilder sb = new StringBuilder(62);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerCardUpdate.Unsupported");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerCardUpdate_UnsupportedJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of();
        Intrinsics.checkNotNullExpressionValue(of, "of()");
        this.OPTIONS = of;
    }

    private final JsonReader.Options OPTIONS;
}

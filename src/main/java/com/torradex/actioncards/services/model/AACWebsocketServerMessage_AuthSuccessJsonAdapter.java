/*
 * Turns any JSON object into an AuthSuccess value and writes one back as {}. No keys are
 * recognised: the empty key table makes fromJson skip every entry, so nothing from the payload
 * reaches the result.
 */
package com.torradex.actioncards.services.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for parsing the auth success JSON payload.
 */
public final class AACWebsocketServerMessage_AuthSuccessJsonAdapter extends JsonAdapter<AACWebsocketServerMessage.AuthSuccess> {
    @Override
    public AACWebsocketServerMessage.AuthSuccess fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Every name misses the empty table, so each entry is skipped with its value until the
        // closing brace.
        while (reader.hasNext()) {
            if (reader.selectName(OPTIONS) == -1) {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // A new instance is returned for each object read.
        return new AACWebsocketServerMessage.AuthSuccess();
    }

    @Override
    public void toJson(JsonWriter writer, AACWebsocketServerMessage.AuthSuccess value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is refused; wrap with nullSafe() to allow JSON null.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Output is always {}.
        writer.beginObject();
        writer.endObject();
    }

    @Override
    public String toString() {
        // 59 = 21 + 37 + 1, the exact output length.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.AuthSuccess");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerMessage_AuthSuccessJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of();
        Intrinsics.checkNotNullExpressionValue(of, "of()");
        this.OPTIONS = of;
    }

    private final JsonReader.Options OPTIONS;
}

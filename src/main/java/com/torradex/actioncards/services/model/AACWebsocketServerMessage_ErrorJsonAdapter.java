/*
 * Reads and writes an error message as a JSON object whose data key holds an error body, handing
 * that body to the adapter Moshi returns for the body type. Unlike the other single-key wrappers
 * here, the key is optional: no null or missing check follows. The Error is built with whatever
 * the delegate returned, or with null when data never appeared.
 */
package com.torradex.actioncards.services.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for parsing the error message JSON payload.
 */
public final class AACWebsocketServerMessage_ErrorJsonAdapter extends JsonAdapter<AACWebsocketServerMessage.Error> {
    @Override
    public AACWebsocketServerMessage.Error fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        AACWebsocketServerErrorBody dataResult = null;

        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            // Keys other than data are skipped along with their values.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            // A repeated data key overwrites the earlier body.
            if (index == 0) {
                dataResult = this.errorBodyAdapter.fromJson(reader);
            }
        }

        reader.endObject();
        // dataResult is null here when the object had no data key, e.g. {}.
        return new AACWebsocketServerMessage.Error(dataResult);
    }

    @Override
    public void toJson(JsonWriter writer, AACWebsocketServerMessage.Error value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("data");
            this.errorBodyAdapter.toJson(writer, value_.getBody());
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        // 53 = 21 + 31 + 1, the exact output length.
        StringBuilder sb = new StringBuilder(53);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerMessage.Error");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerMessage_ErrorJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"data\")");
        this.OPTIONS = of;
        // The body adapter is fetched once here and reused for every read and write.
        JsonAdapter<AACWebsocketServerErrorBody> adapter = moshi.adapter(AACWebsocketServerErrorBody.class, SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(AACWebsock….java, emptySet(), \"data\")");
        this.errorBodyAdapter = adapter;
    }

    private final JsonReader.Options OPTIONS;
    private final JsonAdapter<AACWebsocketServerErrorBody> errorBodyAdapter;
}

/*
 * Converts UpdateUserNotifyTimesPayload to and from a JSON object with the string keys from and
 * to, using Moshi. The constructor builds the key table and resolves one String adapter. fromJson
 * walks the object's keys and decodes each value through that adapter, and it builds the payload
 * only after both keys have been seen with nonnull values. toJson writes from and then to.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class UpdateUserNotifyTimesPayloadJsonAdapter extends JsonAdapter<UpdateUserNotifyTimesPayload> {
    private final JsonReader.Options options;

    /**
     * Despite its name, this single String adapter decodes and encodes both the from value and the
     * to value.
     */
    private final JsonAdapter<String> fromAdapter;

    public UpdateUserNotifyTimesPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is from and index 1 is to, which matches the cases in fromJson.
        JsonReader.Options options = JsonReader.Options.of("from",
                "to");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"from\", \"to\")");
        this.options = options;
        JsonAdapter<String> fromAdapter =
                moshi.adapter(String.class,
                        SetsKt.emptySet(), "from");
        Intrinsics.checkNotNullExpressionValue(fromAdapter, "moshi.adapter(String::cl…emptySet(),\n      \"from\")");
        this.fromAdapter = fromAdapter;
    }

    @Override
    public UpdateUserNotifyTimesPayload fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        String from = null;
        String to = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // Key order does not matter: {"to":"b","from":"a"} fills both locals exactly as the
            // reverse order does. A repeated key keeps its last value.
            switch (reader.selectName(options)) {
                case 0:
                    from = fromAdapter.fromJson(reader);
                    if (from == null) {
                        // A present key with a null value, as in {"from":null}, fails at once and
                        // the error names the key.
                        JsonDataException exception = Util.unexpectedNull("from", "from", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"from\", \"from\",\n            reader)");
                        throw exception;
                    }
                    break;
                case 1:
                    to = fromAdapter.fromJson(reader);
                    if (to == null) {
                        JsonDataException exception = Util.unexpectedNull("to", "to", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"to\", \"to\", reader)");
                        throw exception;
                    }
                    break;
                case -1:
                    /* Unknown name, skip it. */
                    reader.skipName();
                    // skipValue also consumes any nested object or array under an unknown key.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // from is checked before to, so an empty object {} reports from as the missing property.
        if (from == null) {
            JsonDataException exception = Util.missingProperty("from", "from", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"from\", \"from\", reader)");
            throw exception;
        }
        if (to == null) {
            JsonDataException exception = Util.missingProperty("to", "to", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"to\", \"to\", reader)");
            throw exception;
        }
        return new UpdateUserNotifyTimesPayload(from, to);
    }

    @Override
    public void toJson(JsonWriter writer, UpdateUserNotifyTimesPayload payload) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null payloads are refused; wrap this adapter in nullSafe() to write nullable values.
        if (payload == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("from");
        fromAdapter.toJson(writer, payload.getFrom());
        writer.name("to");
        fromAdapter.toJson(writer, payload.getTo());
        writer.endObject();
    }

    @Override
    public String toString() {
        // A capacity of 50 is 21 characters for the prefix, 28 for the class name and 1 for the
        // closing parenthesis.
        StringBuilder builderAction = new StringBuilder(50);
        String string = builderAction.append("GeneratedJsonAdapter(")
                .append("UpdateUserNotifyTimesPayload")
                .append(')')
                .toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }
}

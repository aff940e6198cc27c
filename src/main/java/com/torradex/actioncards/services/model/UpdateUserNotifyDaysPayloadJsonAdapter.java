/*
 * Reads and writes UpdateUserNotifyDaysPayload as a JSON object with a single notifyDays key,
 * using Moshi. The constructor asks Moshi for an adapter of Map<String,
 * List<UpdateUserNotifyTimesPayload>>, and the list entries inside that map go through whatever
 * adapter Moshi resolves for UpdateUserNotifyTimesPayload. fromJson and toJson handle only the
 * surrounding object and pass the map itself to that delegate.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class UpdateUserNotifyDaysPayloadJsonAdapter extends JsonAdapter<UpdateUserNotifyDaysPayload> {
    private final JsonReader.Options options;

    /**
     * The nested Types.newParameterizedType calls give Moshi the full generic type at runtime
     * rather than a raw Map.
     */
    private final JsonAdapter<Map<String, List<UpdateUserNotifyTimesPayload>>> notifyDaysAdapter;

    public UpdateUserNotifyDaysPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is the only match, so selectName returns 0 for notifyDays and -1 for any other
        // key.
        JsonReader.Options options = JsonReader.Options.of("notifyDays");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"notifyDays\")");
        this.options = options;
        JsonAdapter<Map<String, List<UpdateUserNotifyTimesPayload>>> notifyDaysAdapter =
                moshi.adapter(Types.newParameterizedType(Map.class, String.class, Types.newParameterizedType(List.class, UpdateUserNotifyTimesPayload.class)),
                        SetsKt.emptySet(), "notifyDays");
        Intrinsics.checkNotNullExpressionValue(notifyDaysAdapter, "moshi.adapter(Types.newP…emptySet(), \"notifyDays\")");
        this.notifyDaysAdapter = notifyDaysAdapter;
    }

    @Override
    public UpdateUserNotifyDaysPayload fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Stays null until notifyDays is read, which lets the check after the loop detect a
        // missing key.
        Map<String, List<UpdateUserNotifyTimesPayload>> notifyDays = null;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    notifyDays = notifyDaysAdapter.fromJson(reader);
                    // A notifyDays key with a JSON null value fails here. An empty object {}
                    // passes and produces an empty map.
                    if (notifyDays == null) {
                        JsonDataException exception = Util.unexpectedNull("notifyDays", "notifyDays", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"notifyDays\", \"notifyDays\", reader)");
                        throw exception;
                    }
                    break;
                case -1:
                    /* Unknown name, skip it. */
                    reader.skipName();
                    // Unknown keys are dropped, so {"notifyDays":{},"extra":1} parses the same as
                    // {"notifyDays":{}}.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Reached only when the key never appeared, for example with an empty object {}.
        if (notifyDays == null) {
            JsonDataException exception = Util.missingProperty("notifyDays", "notifyDays", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"notifyD…s\", \"notifyDays\", reader)");
            throw exception;
        }
        return new UpdateUserNotifyDaysPayload(notifyDays);
    }

    @Override
    public void toJson(JsonWriter writer, UpdateUserNotifyDaysPayload payload) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Writing null needs nullSafe(); this adapter writes only objects.
        if (payload == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("notifyDays");
        notifyDaysAdapter.toJson(writer, payload.getNotifyDays());
        writer.endObject();
    }

    @Override
    public String toString() {
        // A capacity of 49 is 21 characters for the prefix, 27 for the class name and 1 for the
        // closing parenthesis.
        StringBuilder builderAction = new StringBuilder(49);
        String string = builderAction.append("GeneratedJsonAdapter(")
                .append("UpdateUserNotifyDaysPayload")
                .append(')')
                .toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }
}

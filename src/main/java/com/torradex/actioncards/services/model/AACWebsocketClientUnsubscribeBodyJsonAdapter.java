/*
 * Reads and writes AACWebsocketClientUnsubscribeBody as a JSON object with one required key,
 * "subscriptionIds", which holds an array of strings. The list adapter comes from the given Moshi
 * instance, and this class enforces only that the key is present and not null.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;
import java.util.List;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

public final class AACWebsocketClientUnsubscribeBodyJsonAdapter extends JsonAdapter<AACWebsocketClientUnsubscribeBody> {
    /**
     * Only "subscriptionIds" is known; selectName maps it to 0 and every other key to -1.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<List<String>> subscriptionIdsAdapter;

    public AACWebsocketClientUnsubscribeBodyJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("subscriptionIds");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"subscriptionIds\")");
        this.options = options;
        // Builds the List<String> type at runtime so Moshi can return a list adapter that reads or
        // writes each id as a JSON string.
        JsonAdapter<List<String>> subscriptionIdsAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "subscriptionIds");
        Intrinsics.checkNotNullExpressionValue(subscriptionIdsAdapter, "moshi.adapter(Types.newP…\n      \"subscriptionIds\")");
        this.subscriptionIdsAdapter = subscriptionIdsAdapter;
    }

    /**
     * Parses the object by skipping unknown keys and keeping the last "subscriptionIds" value. An
     * explicit null throws unexpectedNull at once, and an absent key throws missingProperty after
     * endObject. An empty array is valid and gives a body with an empty list.
     */
    @Override
    public AACWebsocketClientUnsubscribeBody fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List<String> list = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0 && (list = this.subscriptionIdsAdapter.fromJson(reader)) == null) {
                JsonDataException exception = Util.unexpectedNull("subscriptionIds", "subscriptionIds", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"subscrip…subscriptionIds\", reader)");
                throw exception;
            }
        }
        reader.endObject();
        if (list != null) {
            return new AACWebsocketClientUnsubscribeBody(list);
        }
        JsonDataException exception = Util.missingProperty("subscriptionIds", "subscriptionIds", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"subscri…subscriptionIds\", reader)");
        throw exception;
    }

    /**
     * Throws on a null body instead of writing JSON null. Otherwise it always writes
     * {"subscriptionIds":[...]} using the list adapter.
     */
    @Override
    public void toJson(JsonWriter writer, AACWebsocketClientUnsubscribeBody value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("subscriptionIds");
        this.subscriptionIdsAdapter.toJson(writer, value.getSubscriptionIds());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 55 is the exact length: 21 for "GeneratedJsonAdapter(", 33 for the type name and 1 for
        // ")".
        StringBuilder sb = new StringBuilder(55);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketClientUnsubscribeBody");
        sb.append(')');
        String str = sb.toString();
        Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
        return str;
    }
}

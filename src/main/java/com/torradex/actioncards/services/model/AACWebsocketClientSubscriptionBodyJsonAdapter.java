/*
 * Reads and writes AACWebsocketClientSubscriptionBody as a JSON object whose single required key,
 * "subscriptions", holds an array. Each array element is handled by the list adapter Moshi
 * resolves for AACWebsocketClientSubscription. This class only enforces that the key is present
 * and non-null, and it keeps no state between calls.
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

public final class AACWebsocketClientSubscriptionBodyJsonAdapter extends JsonAdapter<AACWebsocketClientSubscriptionBody> {
    /**
     * One key name, so selectName gives 0 for "subscriptions" and -1 for anything else.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<List<AACWebsocketClientSubscription>> subscriptionsAdapter;

    public AACWebsocketClientSubscriptionBodyJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("subscriptions");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"subscriptions\")");
        this.options = options;
        // Builds the List<AACWebsocketClientSubscription> type at runtime because a generic list
        // type cannot be named with a plain class literal.
        JsonAdapter<List<AACWebsocketClientSubscription>> subscriptionsAdapter = moshi.adapter(Types.newParameterizedType(List.class, AACWebsocketClientSubscription.class), SetsKt.emptySet(), "subscriptions");
        Intrinsics.checkNotNullExpressionValue(subscriptionsAdapter, "moshi.adapter(Types.newP…tySet(), \"subscriptions\")");
        this.subscriptionsAdapter = subscriptionsAdapter;
    }

    /**
     * Opens the object, walks its keys, and after the closing brace requires that a non-null
     * "subscriptions" value was seen.
     */
    @Override
    public AACWebsocketClientSubscriptionBody fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List<AACWebsocketClientSubscription> list = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Unknown keys are read past so that extra server fields do not break parsing.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0 && (list = this.subscriptionsAdapter.fromJson(reader)) == null) {
                JsonDataException exception = Util.unexpectedNull("subscriptions", "subscriptions", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"subscrip… \"subscriptions\", reader)");
                throw exception;
            }
        }
        reader.endObject();
        // Any non-null list is accepted, including an empty one; only a missing key falls through
        // to missingProperty.
        if (list != null) {
            return new AACWebsocketClientSubscriptionBody(list);
        }
        JsonDataException exception = Util.missingProperty("subscriptions", "subscriptions", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"subscri… \"subscriptions\", reader)");
        throw exception;
    }

    /**
     * Rejects a null body with the nullSafe() hint. Otherwise it always writes the "subscriptions"
     * key around the list produced by the element adapter.
     */
    @Override
    public void toJson(JsonWriter writer, AACWebsocketClientSubscriptionBody value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("subscriptions");
        this.subscriptionsAdapter.toJson(writer, value.getSubscriptions());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 56 is the exact length: 21 for "GeneratedJsonAdapter(", 34 for the type name and 1 for
        // ")".
        StringBuilder sb = new StringBuilder(56);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketClientSubscriptionBody");
        sb.append(')');
        String str = sb.toString();
        Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
        return str;
    }
}

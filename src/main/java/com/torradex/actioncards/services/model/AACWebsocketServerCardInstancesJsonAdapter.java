/*
 * Reads and writes AACWebsocketServerCardInstances as a JSON object with two required keys:
 * "instances", an array of Card, and "totalCards", an int. The card list adapter and the int
 * adapter both come from the given Moshi instance. This class enforces presence and non-null
 * values and then builds the value object from them.
 */
package com.torradex.actioncards.services.model;

import com.torradex.actioncards.feed.data.model.Card;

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

public final class AACWebsocketServerCardInstancesJsonAdapter extends JsonAdapter<AACWebsocketServerCardInstances> {
    /**
     * Order fixes the indices used in fromJson: 0 is instances and 1 is totalCards.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<List<Card>> instancesAdapter;

    /**
     * Looked up with Integer.TYPE, the primitive int class, so the returned adapter reads plain
     * JSON numbers that must fit in an int.
     */
    private final JsonAdapter<Integer> totalCardsAdapter;

    public AACWebsocketServerCardInstancesJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("instances", "totalCards");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"instances\", \"totalCards\")");
        this.options = options;
        JsonAdapter<List<Card>> instancesAdapter = moshi.adapter(Types.newParameterizedType(List.class, Card.class), SetsKt.emptySet(), "instances");
        Intrinsics.checkNotNullExpressionValue(instancesAdapter, "moshi.adapter(Types.newP…Set(),\n      \"instances\")");
        this.instancesAdapter = instancesAdapter;
        JsonAdapter<Integer> totalCardsAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "totalCards");
        Intrinsics.checkNotNullExpressionValue(totalCardsAdapter, "moshi.adapter(Int::class…et(),\n      \"totalCards\")");
        this.totalCardsAdapter = totalCardsAdapter;
    }

    /**
     * The branches are nested by index. Any index other than 0 or 1 (only -1 here) was already
     * skipped, 1 reads totalCards, and the final else handles index 0, instances. A null for
     * either key throws at once, and a repeated key keeps the last value.
     */
    @Override
    public AACWebsocketServerCardInstances fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Integer num = null;
        List<Card> list = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index != 0) {
                if (index == 1) {
                    num = this.totalCardsAdapter.fromJson(reader);
                    if (num == null) {
                        JsonDataException exception = Util.unexpectedNull("totalCards", "totalCards", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"totalCar…    \"totalCards\", reader)");
                        throw exception;
                    }
                }
            } else if ((list = this.instancesAdapter.fromJson(reader)) == null) {
                JsonDataException exception = Util.unexpectedNull("instances", "instances", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"instances\", \"instances\", reader)");
                throw exception;
            }
        }
        reader.endObject();
        // Missing keys are reported in a fixed order: if both are absent, only "instances" is
        // named in the exception.
        if (list == null) {
            JsonDataException exception = Util.missingProperty("instances", "instances", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"instances\", \"instances\", reader)");
            throw exception;
        } else if (num != null) {
            // num is unboxed only after the null check above, so intValue cannot hit a null here.
            return new AACWebsocketServerCardInstances(list, num.intValue());
        } else {
            JsonDataException exception = Util.missingProperty("totalCards", "totalCards", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"totalCa…s\", \"totalCards\", reader)");
            throw exception;
        }
    }

    /**
     * Rejects a null value. Otherwise it writes both keys in order, boxing totalCards because the
     * adapter is typed as Integer.
     */
    @Override
    public void toJson(JsonWriter writer, AACWebsocketServerCardInstances value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("instances");
        this.instancesAdapter.toJson(writer, value.getInstances());
        writer.name("totalCards");
        this.totalCardsAdapter.toJson(writer, Integer.valueOf(value.getTotalCards()));
        writer.endObject();
    }

    @Override
    public String toString() {
        // 53 is the exact length: 21 for "GeneratedJsonAdapter(", 31 for the type name and 1 for
        // ")".
        StringBuilder sb = new StringBuilder(53);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerCardInstances");
        sb.append(')');
        String str = sb.toString();
        Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
        return str;
    }
}

/*
 * Reads and writes AACWebSocketClientAnalyticsBody as a JSON object with one required key,
 * "events". Element conversion is handed to a list adapter taken from the Moshi instance given to
 * the constructor, so this class only handles the enclosing object and the rules for a missing or
 * null field. Instances hold no per-call state and can be reused.
 */
package com.torradex.actioncards.services.model;

import com.torradex.actioncards.analytics.model.AnalyticEventForApi;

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

public final class AACWebSocketClientAnalyticsBodyJsonAdapter extends JsonAdapter<AACWebSocketClientAnalyticsBody> {

    /**
     * Holds the one key name; selectName returns its index 0, or -1 for any other key.
     */
    private final JsonReader.Options options;

    /**
     * Converts the whole "events" array; the element type AnalyticEventForApi decides which
     * adapter Moshi supplies for each item.
     */
    private final JsonAdapter<List<AnalyticEventForApi>> eventsAdapter;

    public AACWebSocketClientAnalyticsBodyJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("events");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"events\")");
        this.options = options;
        // The empty set means no qualifier annotations, and "events" is the field name passed to
        // the lookup.
        JsonAdapter<List<AnalyticEventForApi>> eventsAdapter = moshi.adapter(Types.newParameterizedType(List.class, AnalyticEventForApi.class), SetsKt.emptySet(), "events");
        Intrinsics.checkNotNullExpressionValue(eventsAdapter, "moshi.adapter(Types.newP…    emptySet(), \"events\")");
        this.eventsAdapter = eventsAdapter;
    }

    /**
     * Unknown keys are skipped together with their values. If "events" appears more than once, the
     * last value read wins. An explicit null throws unexpectedNull at once, and a body with no
     * "events" key throws missingProperty after the object has been fully read.
     */
    @Override
    public AACWebSocketClientAnalyticsBody fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List<AnalyticEventForApi> list = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0 && (list = this.eventsAdapter.fromJson(reader)) == null) {
                JsonDataException exception = Util.unexpectedNull("events", "events", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"events\", \"events\", reader)");
                throw exception;
            }
        }
        // endObject must run before the missing-key check so the reader is left after the closing
        // brace even when the call then throws.
        reader.endObject();
        if (list != null) {
            return new AACWebSocketClientAnalyticsBody(list);
        }
        JsonDataException exception = Util.missingProperty("events", "events", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"events\", \"events\", reader)");
        throw exception;
    }

    /**
     * A null body is rejected instead of written as JSON null; callers that need null output must
     * wrap this adapter with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer, AACWebSocketClientAnalyticsBody value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("events");
        // The key is always written, so output always has the form {"events":[...]} and fromJson
        // reads it back without a missing-property error.
        this.eventsAdapter.toJson(writer, value.getEvents());
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 53 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 31 for the type name and 1 for ")".
        StringBuilder sb = new StringBuilder(53);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebSocketClientAnalyticsBody");
        sb.append(')');
        String str = sb.toString();
        Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
        return str;
    }
}

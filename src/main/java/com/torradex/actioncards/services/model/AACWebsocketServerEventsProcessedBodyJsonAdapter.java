/*
 * Converts the events-processed body to and from a JSON object with one required key, eventIds,
 * holding a list of strings. The constructor asks Moshi for a List<String> adapter built from a
 * parameterized type, and both directions hand the array to it. fromJson rejects a null or missing
 * list and ignores all other keys.
 */
package com.torradex.actioncards.services.model;

import java.util.List;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.collections.SetsKt;
import com.squareup.moshi.internal.Util;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for parsing the events processed body JSON payload.
 */
public final class AACWebsocketServerEventsProcessedBodyJsonAdapter extends JsonAdapter<AACWebsocketServerEventsProcessedBody> {
    @Override
    public AACWebsocketServerEventsProcessedBody fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // An empty array passes both checks below, since only null is rejected.
        reader.beginObject();
        List<String> eventIdsResult = null;

        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            // Unknown keys are skipped with their values; a repeated eventIds key replaces the
            // earlier list.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            if (index == 0) {
                eventIdsResult = this.eventIdsAdapter.fromJson(reader);
                // eventIds present with a null value throws here.
                if (eventIdsResult == null) {
                    throw Util.unexpectedNull("eventIds", "eventIds", reader);
                }
            }
        }

        reader.endObject();
        // A missing eventIds key, e.g. {}, throws after the object is closed.
        if (eventIdsResult == null) {
            throw Util.missingProperty("eventIds", "eventIds", reader);
        }

        return new AACWebsocketServerEventsProcessedBody(eventIdsResult);
    }

    @Override
    public void toJson(JsonWriter writer, AACWebsocketServerEventsProcessedBody value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("eventIds");
            this.eventIdsAdapter.toJson(writer, value_.getEventIds());
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        // 59 = 21 + 37 + 1, the exact output length.
        StringBuilder sb = new StringBuilder(59);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerEventsProcessedBody");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerEventsProcessedBodyJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("eventIds");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"eventIds\")");
        this.OPTIONS = of;
        // Types.newParameterizedType supplies the generic List<String> type, which a plain class
        // literal cannot express.
        JsonAdapter<List<String>> adapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "eventIds");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…ySet(),\n      \"eventIds\")");
        this.eventIdsAdapter = adapter;
    }

    private final JsonReader.Options OPTIONS;
    private final JsonAdapter<List<String>> eventIdsAdapter;
}

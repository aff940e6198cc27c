/*
 * Reads and writes one AACWebsocketClientSubscription as a JSON object with keys
 * "streamContainerId", "subscriptionId" and "filters". The two ids are required and may not be
 * null, while filters may be absent or null. A single String adapter serves both id keys, and a
 * separate adapter handles AACFilter. The index order of the options decides which branch of
 * fromJson each key reaches.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import meltevex.AACFilter;

public final class AACWebsocketClientSubscriptionJsonAdapter extends JsonAdapter<AACWebsocketClientSubscription> {
    /**
     * Key order here fixes the indices used in fromJson: 0 is streamContainerId, 1 is
     * subscriptionId and 2 is filters.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<AACFilter> filtersAdapter;

    /**
     * Despite its name, this adapter is used for both string fields, streamContainerId and
     * subscriptionId.
     */
    private final JsonAdapter<String> streamContainerIdAdapter;

    public AACWebsocketClientSubscriptionJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("streamContainerId", "subscriptionId", "filters");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"streamContainerId\",\n…bscriptionId\", \"filters\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "streamContainerId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…     \"streamContainerId\")");
        this.streamContainerIdAdapter = stringAdapter;
        JsonAdapter<AACFilter> filtersAdapter = moshi.adapter(AACFilter.class, SetsKt.emptySet(), "filters");
        Intrinsics.checkNotNullExpressionValue(filtersAdapter, "moshi.adapter(AACFilter:…a, emptySet(), \"filters\")");
        this.filtersAdapter = filtersAdapter;
    }

    /**
     * Each key is decoded when it is met and a repeated key overwrites the earlier value. Nulls in
     * either id throw at once, while a null or missing filters stays null. After the object
     * closes, missing ids are checked in order, so a body lacking both ids reports
     * streamContainerId.
     */
    @Override
    public AACWebsocketClientSubscription fromJson(JsonReader reader) throws IOException {
        String str;
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String streamContainerId = null;
        String subscriptionId = null;
        AACFilter filters = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            // Any key outside the three known names is skipped along with its value.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                streamContainerId = this.streamContainerIdAdapter.fromJson(reader);
                if (streamContainerId == null) {
                    JsonDataException exception = Util.unexpectedNull("streamContainerId", "streamContainerId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"streamCo…reamContainerId\", reader)");
                    throw exception;
                }
            } else if (index == 1) {
                subscriptionId = this.streamContainerIdAdapter.fromJson(reader);
                if (subscriptionId == null) {
                    JsonDataException exception = Util.unexpectedNull("subscriptionId", "subscriptionId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"subscrip…\"subscriptionId\", reader)");
                    throw exception;
                }
            } else if (index == 2) {
                // No null check here: an explicit JSON null for filters is accepted and stored as
                // null.
                filters = this.filtersAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        // If streamContainerId is missing, this check runs first, so any missing subscriptionId is
        // not reported in the same call.
        if (streamContainerId == null) {
            JsonDataException exception = Util.missingProperty("streamContainerId", "streamContainerId", reader);
            str = "missingProperty(\"streamC…reamContainerId\", reader)";
            Intrinsics.checkNotNullExpressionValue(exception, str);
            throw exception;
        } else if (subscriptionId != null) {
            return new AACWebsocketClientSubscription(streamContainerId, subscriptionId, filters);
        } else {
            JsonDataException exception = Util.missingProperty("subscriptionId", "subscriptionId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"subscri…\"subscriptionId\", reader)");
            throw exception;
        }
    }

    /**
     * All three keys are written in a fixed order. filters is written even when it is null, and
     * how that null appears in the output depends on the AACFilter adapter Moshi returned.
     */
    @Override
    public void toJson(JsonWriter writer, AACWebsocketClientSubscription value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("streamContainerId");
        this.streamContainerIdAdapter.toJson(writer, value.getStreamContainerId());
        writer.name("subscriptionId");
        this.streamContainerIdAdapter.toJson(writer, value.getSubscriptionId());
        writer.name("filters");
        this.filtersAdapter.toJson(writer, value.getFilters());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 52 is the exact length: 21 for "GeneratedJsonAdapter(", 30 for the type name and 1 for
        // ")".
        StringBuilder sb = new StringBuilder(52);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketClientSubscription");
        sb.append(')');
        String str = sb.toString();
        Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
        return str;
    }
}

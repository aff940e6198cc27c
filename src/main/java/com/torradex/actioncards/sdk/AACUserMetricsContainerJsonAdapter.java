/*
 * Moshi JSON adapter for AACUserMetricsContainer, the per-container entry that AACUserMetrics
 * searches by id. Reading requires a non-null "containerId" string, while the active and unseen ID
 * lists are optional and stay null when absent. Three nested adapters are resolved from Moshi in
 * the constructor: one for String and two separate List<String> adapters. Writing sends each field
 * through its own adapter in a fixed key order.
 */
package com.torradex.actioncards.sdk;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AACUserMetricsContainerJsonAdapter extends JsonAdapter<AACUserMetricsContainer> {

    public AACUserMetricsContainerJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        Set emptySet = SetsKt.emptySet();
        JsonAdapter adapter = moshi.adapter(String.class, emptySet, "containerId");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…t(),\n      \"containerId\")");
        this.containerIdAdapter = adapter;
        emptySet = SetsKt.emptySet();
        // Two List<String> adapters are requested under different field names; each is kept in its
        // own field and used only for its key.
        adapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), emptySet, "activeCardInstanceIds");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP… \"activeCardInstanceIds\")");
        this.activeCardInstanceIdsAdapter = adapter;
        emptySet = SetsKt.emptySet();
        adapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), emptySet, "unseenCardInstanceIds");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP… \"unseenCardInstanceIds\")");
        this.unseenCardInstanceIdsAdapter = adapter;
        // selectName returns 0, 1 or 2 in this array's order, which the switch cases rely on.
        Options names = Options.of(new String[]{"containerId", "activeCardInstanceIds", "unseenCardInstanceIds"});
        Intrinsics.checkNotNullExpressionValue(names, "of(\"containerId\",\n      … \"unseenCardInstanceIds\")");
        this.options = names;
    }

    private final JsonAdapter<List<String>> activeCardInstanceIdsAdapter;
    private final JsonAdapter<String> containerIdAdapter;
    private final Options options;
    private final JsonAdapter<List<String>> unseenCardInstanceIdsAdapter;


    @Override
    public AACUserMetricsContainer fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // All three start null, and only containerId is checked after the object is read.
        String containerId = null;
        List<String> activeCardInstanceIds = null;
        List<String> unseenCardInstanceIds = null;

        while(true) {
            while(reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // An explicit JSON null for containerId fails at once with a
                        // JsonDataException built from the key names and the reader, before the
                        // rest of the object is read.
                        containerId = (String)this.containerIdAdapter.fromJson(reader);
                        if (containerId == null) {
                            JsonDataException unexpectedNull = Util.unexpectedNull("containerId", "containerId", reader);
                            Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"containe…\", \"containerId\", reader)");
                            throw unexpectedNull;
                        }
                        break;
                    case 1:
                        // The lists take whatever the list adapter returns, with no null check
                        // here.
                        activeCardInstanceIds = (List<String>)this.activeCardInstanceIdsAdapter.fromJson(reader);
                        break;
                    case 2:
                        unseenCardInstanceIds = (List<String>)this.unseenCardInstanceIdsAdapter.fromJson(reader);
                }
            }

            reader.endObject();
            // Checked after endObject so the whole object is consumed first. An object such as
            // {"activeCardInstanceIds": []} with no containerId throws the missing-property
            // JsonDataException here.
            if (containerId == null) {
                JsonDataException missingProperty = Util.missingProperty("containerId", "containerId", reader);
                Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"contain…rId\",\n            reader)");
                throw missingProperty;
            }

            return new AACUserMetricsContainer(containerId, activeCardInstanceIds, unseenCardInstanceIds);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AACUserMetricsContainer value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null values throw NullPointerException instead of being written as JSON null; wrap the
        // adapter in nullSafe() to allow them.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // All three names are written on every call, whatever the list values are.
            writer.beginObject();
            writer.name("containerId");
            this.containerIdAdapter.toJson(writer, value.getContainerId());
            writer.name("activeCardInstanceIds");
            this.activeCardInstanceIdsAdapter.toJson(writer, value.getActiveCardInstanceIds());
            writer.name("unseenCardInstanceIds");
            this.unseenCardInstanceIdsAdapter.toJson(writer, value.getUnseenCardInstanceIds());
            writer.endObject();
        }
    }

    @Override
    public String toString() {

        // Capacity 45 is 21 for the prefix, 23 for "AACUserMetricsContainer" and 1 for the closing
        // parenthesis.
        return new StringBuilder(45)
                .append("GeneratedJsonAdapter(").append("AACUserMetricsContainer").append(')')
                .toString();
    }
}

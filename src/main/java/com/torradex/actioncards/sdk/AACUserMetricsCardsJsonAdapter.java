/*
 * Moshi JSON adapter for AACUserMetricsCards, reading and writing an object with "byContainer", a
 * list of AACUserMetricsContainer, and "total", an AACUserMetricsTotal. Each value goes through a
 * nested adapter resolved from Moshi in the constructor, so container entries pass through their
 * own adapter and its checks. Both keys are optional when reading.
 */
package com.torradex.actioncards.sdk;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AACUserMetricsCardsJsonAdapter extends JsonAdapter<AACUserMetricsCards> {

    public AACUserMetricsCardsJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        Set emptySet = SetsKt.emptySet();
        // Types.newParameterizedType builds the List<AACUserMetricsContainer> type, so Moshi
        // returns a list adapter whose elements are read by the adapter it holds for
        // AACUserMetricsContainer.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, AACUserMetricsContainer.class), emptySet, "byContainer");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…mptySet(), \"byContainer\")");
        this.byContainerAdapter = adapter;
        emptySet = SetsKt.emptySet();
        adapter = moshi.adapter(AACUserMetricsTotal.class, emptySet, "total");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(AACUserMet…ava, emptySet(), \"total\")");
        this.totalAdapter = adapter;
        // Index order matters: selectName returns 0 for "byContainer" and 1 for "total", matching
        // the switch cases below.
        Options names = Options.of(new String[]{"byContainer", "total"});
        Intrinsics.checkNotNullExpressionValue(names, "of(\"byContainer\", \"total\")");
        this.options = names;
    }

    private final JsonAdapter<List<AACUserMetricsContainer>> byContainerAdapter;
    private final Options options;
    private final JsonAdapter<AACUserMetricsTotal> totalAdapter;


    @Override
    public AACUserMetricsCards fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List<AACUserMetricsContainer> byContainer = null;
        AACUserMetricsTotal total = null;

        while(true) {
            while(reader.hasNext()) {
                // Unknown keys are skipped by both name and value so the reader stays aligned on
                // the next key. A repeated key overwrites the earlier value.
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        byContainer = (List<AACUserMetricsContainer>)this.byContainerAdapter.fromJson(reader);
                        break;
                    case 1:
                        total = (AACUserMetricsTotal)this.totalAdapter.fromJson(reader);
                }
            }

            reader.endObject();
            // Either argument may be null here when its key was absent; AACUserMetrics checks both
            // before use.
            return new AACUserMetricsCards(byContainer, total);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AACUserMetricsCards value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            // Both names are written on every call, in this fixed order, whatever their values.
            writer.beginObject();
            writer.name("byContainer");
            this.byContainerAdapter.toJson(writer, value.getByContainer());
            writer.name("total");
            this.totalAdapter.toJson(writer, value.getTotal());
            writer.endObject();
        }
    }

    @Override
    public String toString() {

        // Capacity 41 is 21 for the prefix, 19 for "AACUserMetricsCards" and 1 for the closing
        // parenthesis.
        return new StringBuilder(41)
                .append("GeneratedJsonAdapter(").append("AACUserMetricsCards").append(')')
                .toString();
    }
}

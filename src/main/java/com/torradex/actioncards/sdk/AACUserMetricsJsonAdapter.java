/*
 * Moshi JSON adapter for the top-level AACUserMetrics object, whose only key, "aggregates", is
 * handed to the AACUserMetricsAggregates adapter, which in turn reaches cards, containers and
 * totals. Unknown keys are skipped. A missing "aggregates" leaves the field null, which the count
 * methods of AACUserMetrics turn into zero.
 */
package com.torradex.actioncards.sdk;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Options;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AACUserMetricsJsonAdapter extends JsonAdapter<AACUserMetrics> {

    public AACUserMetricsJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set emptySet = SetsKt.emptySet();
        // Resolved once from the Moshi instance with an empty annotation set, so no qualified
        // adapter is chosen.
        JsonAdapter adapter = moshi.adapter(AACUserMetricsAggregates.class, emptySet, "aggregates");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(AACUserMet…emptySet(), \"aggregates\")");
        this.aggregatesAdapter = adapter;
        Options names = Options.of(new String[]{"aggregates"});
        Intrinsics.checkNotNullExpressionValue(names, "of(\"aggregates\")");
        this.options = names;
    }

    private final JsonAdapter<AACUserMetricsAggregates> aggregatesAdapter;
    private final Options options;


    @Override
    public AACUserMetrics fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        AACUserMetricsAggregates aggregates = null;

        while(true) {
            while(reader.hasNext()) {
                // selectName returns 0 for "aggregates" and -1 for anything else. For -1, both the
                // name and its whole value are skipped, including nested objects.
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        aggregates = (AACUserMetricsAggregates)this.aggregatesAdapter.fromJson(reader);
                        break;
                }
            }

            // endObject consumes the closing brace, so the caller's reader is left positioned
            // after this object.
            reader.endObject();
            return new AACUserMetrics(aggregates);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AACUserMetrics value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws NullPointerException rather than being written as JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("aggregates");
            this.aggregatesAdapter.toJson(writer, value.getAggregates());
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        // Capacity 36 is 21 for the prefix, 14 for "AACUserMetrics" and 1 for the closing
        // parenthesis.
        return new StringBuilder(36).append("GeneratedJsonAdapter(").append("AACUserMetrics").append(')').toString();
    }
}

/*
 * Moshi JSON adapter for AACUserMetricsAggregates, delegating the "cards" value to an
 * AACUserMetricsCards adapter obtained from the Moshi instance at construction. Reading accepts an
 * object, fills cards from its key and ignores all other keys. Writing emits an object with that
 * one key.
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

public final class AACUserMetricsAggregatesJsonAdapter extends JsonAdapter<AACUserMetricsAggregates> {
    public AACUserMetricsAggregatesJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Set emptySet = SetsKt.emptySet();
        // Resolved once here with no qualifier annotations and reused for every read and write.
        JsonAdapter adapter = moshi.adapter(AACUserMetricsCards.class, emptySet, "cards");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(AACUserMet…ava, emptySet(), \"cards\")");
        this.cardsAdapter = adapter;
        // Options pre-encodes the key, so selectName returns 0 for "cards" and -1 for any other
        // name.
        Options names = Options.of(new String[]{"cards"});
        Intrinsics.checkNotNullExpressionValue(names, "of(\"cards\")");
        this.options = names;
    }

    private final JsonAdapter<AACUserMetricsCards> cardsAdapter;
    private final Options options;


    @Override
    public AACUserMetricsAggregates fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        AACUserMetricsCards cards = null;

        // The outer loop runs once: the inner loop drains every name, then the method returns. If
        // "cards" appears twice, the later value wins.
        while(true) {
            while(reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        cards = (AACUserMetricsCards)this.cardsAdapter.fromJson(reader);
                        break;
                }
            }

            reader.endObject();
            return new AACUserMetricsAggregates(cards);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AACUserMetricsAggregates value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is rejected rather than written as JSON null; the message points to
        // nullSafe() for that case.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("cards");
            this.cardsAdapter.toJson(writer, value.getCards());
            writer.endObject();
        }
    }

    @Override
    public String toString() {

        // Capacity 46 is the exact length: 21 for "GeneratedJsonAdapter(", 24 for the class name
        // and 1 for the closing parenthesis.
        return new StringBuilder(46)
                .append("GeneratedJsonAdapter(").append("AACUserMetricsAggregates").append(')')
                .toString();
    }
}

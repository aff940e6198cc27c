/*
 * Converts AACUserMetricsTotal values to and from a JSON object with two string-list properties,
 * activeCardInstanceIds and unseenCardInstanceIds. The constructor resolves both list adapters
 * from the Moshi instance once, and toJson and fromJson then hand each property value to them.
 * Elements are therefore handled by whatever adapter Moshi supplies for List<String>. Reading is
 * strict: both names must appear with non-null values, and any other name is skipped.
 */
package com.torradex.actioncards.sdk;

import java.io.IOException;

import java.util.List;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class AACUserMetricsTotalJsonAdapter extends JsonAdapter<com.torradex.actioncards.sdk.AACUserMetricsTotal> {
    /**
     * Name table in the order the switch in fromJson expects. selectName returns 0 for
     * activeCardInstanceIds, 1 for unseenCardInstanceIds and -1 for any other name, so reordering
     * these strings means renumbering the cases.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<java.util.List<java.lang.String>> activeCardInstanceIdsAdapter;
    private final JsonAdapter<java.util.List<java.lang.String>> unseenCardInstanceIdsAdapter;
    
    public AACUserMetricsTotalJsonAdapter(Moshi moshi) {
        super();
        options = JsonReader.Options.of("activeCardInstanceIds", "unseenCardInstanceIds");
        // List<String> adapters without qualifier annotations
        activeCardInstanceIdsAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "activeCardInstanceIds");
        // Both fields hold adapters for the same List<String> type; they differ only in the name
        // passed as the third argument.
        unseenCardInstanceIdsAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "unseenCardInstanceIds");
    }
    
    @java.lang.Override()
    public void toJson(JsonWriter writer, com.torradex.actioncards.sdk.AACUserMetricsTotal value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write both name/value pairs, end object
        writer.beginObject();
        writer.name("activeCardInstanceIds");
        activeCardInstanceIdsAdapter.toJson(writer, value_.getActiveCardInstanceIds());
        writer.name("unseenCardInstanceIds");
        unseenCardInstanceIdsAdapter.toJson(writer, value_.getUnseenCardInstanceIds());
        writer.endObject();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.AACUserMetricsTotal fromJson(JsonReader reader) throws IOException {
        // begin object
        reader.beginObject();
        // Null means the property has not been seen yet; if a name repeats, the later value
        // overwrites the earlier one.
        List<String> activeCardInstanceIds = null;
        List<String> unseenCardInstanceIds = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    activeCardInstanceIds = activeCardInstanceIdsAdapter.fromJson(reader);
                    // A JSON null is rejected here at once, so a null after the loop can only mean
                    // the name never appeared.
                    if (activeCardInstanceIds == null) {
                        throw Util.unexpectedNull("activeCardInstanceIds", "activeCardInstanceIds", reader);
                    }
                    break;
                case 1:
                    unseenCardInstanceIds = unseenCardInstanceIdsAdapter.fromJson(reader);
                    if (unseenCardInstanceIds == null) {
                        throw Util.unexpectedNull("unseenCardInstanceIds", "unseenCardInstanceIds", reader);
                    }
                    break;
                case -1:
                    // unknown name: skip it together with its value
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // end object
        reader.endObject();
        // Checked after endObject, so the whole object is consumed first. For example,
        // {"activeCardInstanceIds":[]} gets through the loop and fails at the unseen-list check
        // below.
        if (activeCardInstanceIds == null) {
            throw Util.missingProperty("activeCardInstanceIds", "activeCardInstanceIds", reader);
        }
        if (unseenCardInstanceIds == null) {
            throw Util.missingProperty("unseenCardInstanceIds", "unseenCardInstanceIds", reader);
        }
        return new AACUserMetricsTotal(activeCardInstanceIds, unseenCardInstanceIds);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 41 is the exact result length: 21 characters of prefix, 19 for the class name
        // and 1 for the closing parenthesis.
        return new StringBuilder(41).append("GeneratedJsonAdapter(").append("AACUserMetricsTotal").append(')')
                .toString();
    }
}

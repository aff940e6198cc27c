/*
 * Reads and writes the ReplaceFeed data object as a JSON object with two required keys,
 * subscriptionId and cardInstances. The constructor builds a key table and one delegate adapter
 * per key from the supplied Moshi instance. fromJson matches each incoming key against that table
 * and hands the value to the matching delegate. It builds the object only after the closing brace,
 * once both values are known; toJson writes the same two keys in a fixed order through the same
 * delegates.
 */
package com.torradex.actioncards.services.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.collections.SetsKt;
import com.squareup.moshi.internal.Util;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for parsing the replace feed JSON payload.
 */
public final class AACWebsocketServerCardUpdateData_ReplaceFeedJsonAdapter extends JsonAdapter<AACWebsocketServerCardUpdateData.ReplaceFeed> {
    /**
     * Consumes exactly one JSON object; keys may arrive in any order, and a repeated key
     * overwrites the earlier value, so two subscriptionId entries "a" then "b" yield b.
     */
    @Override
    public AACWebsocketServerCardUpdateData.ReplaceFeed fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String subscriptionIdResult = null;
        AACWebsocketServerCardInstances cardInstancesResult = null;

        while (reader.hasNext()) {
            // selectName returns the key's position in OPTIONS (0 for subscriptionId, 1 for
            // cardInstances) or -1 for any other key.
            int index = reader.selectName(OPTIONS);
            // Unknown keys are dropped together with their whole value, nested objects or arrays
            // included, so extra fields do not fail the parse.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            if (index == 0) {
                subscriptionIdResult = subscriptionIdAdapter.fromJson(reader);
                // A key present with a null value throws here, which is a different error from the
                // absent-key checks after the loop.
                if (subscriptionIdResult == null) {
                    throw Util.unexpectedNull("subscriptionId", "subscriptionId", reader);
                }
                continue;
            }
            if (index == 1) {
                cardInstancesResult = cardInstancesAdapter.fromJson(reader);
                if (cardInstancesResult == null) {
                    throw Util.unexpectedNull("cardInstances", "cardInstances", reader);
                }
            }
        }
        reader.endObject();

        // Required keys are checked only after the object is closed; subscriptionId is tested
        // first, so an empty object {} reports that key.
        if (subscriptionIdResult == null) {
            throw Util.missingProperty("subscriptionId", "subscriptionId", reader);
        }
        if (cardInstancesResult == null) {
            throw Util.missingProperty("cardInstances", "cardInstances", reader);
        }

        return new AACWebsocketServerCardUpdateData.ReplaceFeed(subscriptionIdResult, cardInstancesResult);
    }

    /**
     * Writes subscriptionId then cardInstances; a null value is refused rather than written as
     * JSON null, so callers needing null must wrap this adapter with nullSafe().
     */
    @Override
    public void toJson(JsonWriter writer,
                       AACWebsocketServerCardUpdateData.ReplaceFeed value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("subscriptionId");
            subscriptionIdAdapter.toJson(writer, value_.getSubscriptionId());
            writer.name("cardInstances");
            cardInstancesAdapter.toJson(writer, value_.getCardInstances());
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        // 66 is the exact result length: 21 characters of prefix, 44 of type name and 1 closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(66);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerCardUpdateData.ReplaceFeed");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerCardUpdateData_ReplaceFeedJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The order of these names defines the indexes fromJson branches on, so reordering them
        // means swapping those branches too.
        JsonReader.Options of = JsonReader.Options.of("subscriptionId", "cardInstances");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"subscriptionId\", \"cardInstances\")");
        this.OPTIONS = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "subscriptionId");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…,\n      \"subscriptionId\")");
        this.subscriptionIdAdapter = adapter;
        JsonAdapter<AACWebsocketServerCardInstances> adapter2 = moshi.adapter(AACWebsocketServerCardInstances.class, SetsKt.emptySet(), "cardInstances");
        Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(AACWebsock…tySet(), \"cardInstances\")");
        this.cardInstancesAdapter = adapter2;
    }

    private final JsonReader.Options OPTIONS;
    private final JsonAdapter<String> subscriptionIdAdapter;
    private final JsonAdapter<AACWebsocketServerCardInstances> cardInstancesAdapter;
}

/*
 * Converts a ReplaceFeed update to and from a JSON object whose single required key, data, carries
 * the nested ReplaceFeed data object. The constructor builds a one-name key table and asks Moshi
 * for the nested adapter. fromJson passes the data value to that adapter and skips everything
 * else; toJson writes only data through the same adapter.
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
public final class AACWebsocketServerCardUpdate_ReplaceFeedJsonAdapter extends JsonAdapter<AACWebsocketServerCardUpdate.ReplaceFeed> {
    /**
     * Reads one object; a repeated data key overwrites the earlier value.
     */
    @Override
    public AACWebsocketServerCardUpdate.ReplaceFeed fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        AACWebsocketServerCardUpdateData.ReplaceFeed dataResult = null;
        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            // Unknown keys are skipped with their values, so extra fields are tolerated.
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                dataResult = dataAdapter.fromJson(reader);
                // data present but null fails here; the error names property data_ and JSON key
                // data.
                if (dataResult == null) {
                    throw Util.unexpectedNull("data_", "data", reader);
                }
            }
        }
        reader.endObject();
        // Reached when the object had no data key at all, e.g. {}.
        if (dataResult == null) {
            throw Util.missingProperty("data_", "data", reader);
        }
        return new AACWebsocketServerCardUpdate.ReplaceFeed(dataResult);
    }

    @Override
    public void toJson(JsonWriter writer,
                       AACWebsocketServerCardUpdate.ReplaceFeed value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is rejected; use nullSafe() on this adapter to read or write JSON null.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("data");
        dataAdapter.toJson(writer, value_.getData());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 62 = 21 + 40 + 1, the exact length of the returned string.
        StringBuilder sb = new StringBuilder(62);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerCardUpdate.ReplaceFeed");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerCardUpdate_ReplaceFeedJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The single name here gives index 0 in fromJson.
        JsonReader.Options of = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"data\")");
        this.OPTIONS = of;
        JsonAdapter<AACWebsocketServerCardUpdateData.ReplaceFeed> adapter = moshi.adapter(AACWebsocketServerCardUpdateData.ReplaceFeed.class, SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(AACWebsock….java, emptySet(), \"data\")");
        this.dataAdapter = adapter;
    }

    private final JsonReader.Options OPTIONS;
    private final JsonAdapter<AACWebsocketServerCardUpdateData.ReplaceFeed> dataAdapter;
}

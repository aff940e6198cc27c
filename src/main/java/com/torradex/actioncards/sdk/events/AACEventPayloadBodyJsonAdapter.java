/*
 * Reads and writes AACEventPayloadBody values as a JSON object whose single property, data, holds
 * an AACEventPayload. That payload is converted by the adapter Moshi supplies for its type,
 * fetched once in the constructor. fromJson requires data to be present and non-null and skips
 * other names. toJson rejects a null body rather than writing JSON null.
 */
package com.torradex.actioncards.sdk.events;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class AACEventPayloadBodyJsonAdapter extends JsonAdapter<com.torradex.actioncards.sdk.events.AACEventPayloadBody> {
    private final JsonReader.Options options;
    private final JsonAdapter<com.torradex.actioncards.sdk.events.AACEventPayload> dataAdapter;
    
    public AACEventPayloadBodyJsonAdapter(Moshi moshi) {
        super();
        // selectName maps data to case 0 and any other name to -1.
        options = JsonReader.Options.of("data");
        dataAdapter = moshi.adapter(AACEventPayload.class, SetsKt.emptySet(), "data");
    }
    
    @java.lang.Override()
    public void toJson(JsonWriter writer, com.torradex.actioncards.sdk.events.AACEventPayloadBody value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write the payload, end object
        writer.beginObject();
        writer.name("data");
        dataAdapter.toJson(writer, value_.getData());
        writer.endObject();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.events.AACEventPayloadBody fromJson(JsonReader reader) throws IOException {
        // begin object
        reader.beginObject();
        // Stays null until data is read; a repeated data name overwrites the earlier payload.
        AACEventPayload payload = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    payload = dataAdapter.fromJson(reader);
                    if (payload == null) {
                        // The error here and the missing-property error below report the property
                        // as data_ and the JSON name as data.
                        throw Util.unexpectedNull("data_", "data", reader);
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
        // Only reached when the data name is absent, as in {} or {"other":1}, since an explicit
        // null already failed in the loop.
        if (payload == null) {
            throw Util.missingProperty("data_", "data", reader);
        }
        return new AACEventPayloadBody(payload);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 41: 21 prefix characters, 19 for the class name and 1 for the parenthesis.
        return new StringBuilder(41).append("GeneratedJsonAdapter(").append("AACEventPayloadBody").append(')')
                .toString();
    }
}

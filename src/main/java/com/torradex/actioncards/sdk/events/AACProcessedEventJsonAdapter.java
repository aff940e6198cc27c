/*
 * Reads and writes AACProcessedEvent values as a JSON object with string properties name and
 * lifecycleId and an integer version. One String adapter serves both string properties, and an
 * adapter for int serves version; both are fetched once in the constructor. fromJson collects each
 * value into a nullable local, rejects explicit nulls at once and skips unknown names. After the
 * object ends, it fails on any property that never appeared, then calls the three-argument
 * constructor.
 */
package com.torradex.actioncards.sdk.events;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class AACProcessedEventJsonAdapter extends JsonAdapter<com.torradex.actioncards.sdk.events.AACProcessedEvent> {
    private final JsonReader.Options options;
    private final JsonAdapter<java.lang.String> stringAdapter;
    private final JsonAdapter<java.lang.Integer> intAdapter;
    
    public AACProcessedEventJsonAdapter(Moshi moshi) {
        super();
        options = JsonReader.Options.of("name", "lifecycleId", "version");
        // Shared by name and lifecycleId, since both are plain strings with no qualifier
        // annotations.
        stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "name");
        // Requested for the primitive int type, but values still pass through as boxed Integer,
        // which is why fromJson can see null.
        intAdapter = moshi.adapter(int.class, SetsKt.emptySet(), "version");
    }
    
    @java.lang.Override()
    public void toJson(JsonWriter writer, com.torradex.actioncards.sdk.events.AACProcessedEvent value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write each name/value pair, end object
        writer.beginObject();
        writer.name("name");
        stringAdapter.toJson(writer, value_.getName());
        writer.name("lifecycleId");
        stringAdapter.toJson(writer, value_.getLifecycleId());
        writer.name("version");
        // getVersion returns int, which is boxed to Integer for this call.
        intAdapter.toJson(writer, value_.getVersion());
        writer.endObject();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.events.AACProcessedEvent fromJson(JsonReader reader) throws IOException {
        // begin object
        reader.beginObject();
        String name = null;
        String lifecycleId = null;
        // Boxed so that null can mean "not seen yet"; a plain int would make a missing version
        // look like 0.
        Integer version = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    name = stringAdapter.fromJson(reader);
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader);
                    }
                    break;
                case 1:
                    lifecycleId = stringAdapter.fromJson(reader);
                    if (lifecycleId == null) {
                        throw Util.unexpectedNull("lifecycleId", "lifecycleId", reader);
                    }
                    break;
                case 2:
                    version = intAdapter.fromJson(reader);
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader);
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
        // Checked in declaration order, so an empty object reports name as missing first.
        if (name == null) {
            throw Util.missingProperty("name", "name", reader);
        }
        if (lifecycleId == null) {
            throw Util.missingProperty("lifecycleId", "lifecycleId", reader);
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader);
        }
        // version is unboxed here; the checks above guarantee it is non-null.
        return new AACProcessedEvent(name, lifecycleId, version);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 39: 21 prefix characters, 17 for AACProcessedEvent and 1 for the parenthesis.
        return new StringBuilder(39).append("GeneratedJsonAdapter(").append("AACProcessedEvent").append(')')
                .toString();
    }
}

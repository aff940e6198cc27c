/*
 * Reads and writes ApiError values as a JSON object whose one property, title, is a string. The
 * string adapter is fetched once in the constructor and reused for every call. fromJson requires
 * title to be present and non-null and skips any other name. toJson throws on a null ApiError
 * instead of writing JSON null.
 */
package com.torradex.actioncards.sdk.common;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class ApiErrorJsonAdapter extends JsonAdapter<com.torradex.actioncards.sdk.common.ApiError> {
    private final JsonReader.Options options;
    private final JsonAdapter<java.lang.String> titleAdapter;
    
    public ApiErrorJsonAdapter(Moshi moshi) {
        super();
        // Index 0 in this table is the title case in fromJson; selectName yields -1 for every
        // other name.
        options = JsonReader.Options.of("title");
        titleAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "title");
    }
    
    @java.lang.Override()
    public void toJson(JsonWriter writer, com.torradex.actioncards.sdk.common.ApiError value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write the title, end object
        writer.beginObject();
        writer.name("title");
        titleAdapter.toJson(writer, value_.getTitle());
        writer.endObject();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.common.ApiError fromJson(JsonReader reader) throws IOException {
        // begin object
        reader.beginObject();
        // Stays null until a title is read; if the name repeats, the last value wins.
        String title = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                case 0:
                    title = titleAdapter.fromJson(reader);
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader);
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
        // Separates an absent title from an explicit null, which already failed inside the loop;
        // an empty object {} fails here.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader);
        }
        return new ApiError(title);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 30 is the exact length: 21 prefix characters, 8 for ApiError and 1 for the
        // parenthesis.
        return new StringBuilder(30).append("GeneratedJsonAdapter(").append("ApiError").append(')').toString();
    }
}

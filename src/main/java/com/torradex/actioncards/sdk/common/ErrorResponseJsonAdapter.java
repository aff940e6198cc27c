/*
 * Reads and writes ErrorResponse values as a JSON object holding an errors array of ApiError,
 * whose elements go through the ApiError adapter Moshi provides. toJson always writes the errors
 * property. fromJson records in a bit mask whether errors appeared. When it did, the public
 * constructor is called directly. When it did not, the constructor that also takes the mask is
 * looked up by reflection once, cached in constructorRef and reused by later reads.
 */
package com.torradex.actioncards.sdk.common;

import java.io.IOException;

import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class ErrorResponseJsonAdapter extends JsonAdapter<com.torradex.actioncards.sdk.common.ErrorResponse> {
    private final JsonReader.Options options;
    private final JsonAdapter<com.torradex.actioncards.sdk.common.ApiError[]> errorsAdapter;
    /**
     * Volatile so a constructor cached by one thread is seen by the others. If two threads race on
     * the first lookup, each stores an equivalent Constructor and either one works.
     */
    private volatile java.lang.reflect.Constructor<com.torradex.actioncards.sdk.common.ErrorResponse> constructorRef;
    
    public ErrorResponseJsonAdapter(Moshi moshi) {
        super();
        options = JsonReader.Options.of("errors");
        errorsAdapter = moshi.adapter(Types.arrayOf(ApiError.class), SetsKt.emptySet(), "errors");
    }
    
    @java.lang.Override()
    public void toJson(JsonWriter writer, com.torradex.actioncards.sdk.common.ErrorResponse value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write the errors, end object
        writer.beginObject();
        writer.name("errors");
        errorsAdapter.toJson(writer, value_.getErrors());
        writer.endObject();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.common.ErrorResponse fromJson(JsonReader reader) throws IOException {
        try {
            // begin object
            reader.beginObject();
            // a set bit marks a property that was absent and takes its default value
            int mask = -1;
            ApiError[] errors = null;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case 0:
                        errors = errorsAdapter.fromJson(reader);
                        if (errors == null) {
                            throw Util.unexpectedNull("errors", "errors", reader);
                        }
                        // Clearing bit 0 records that errors was supplied, turning -1 into -2.
                        mask &= ~1;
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
            // A mask of -2 means errors was read, so every argument is known. Otherwise the mask
            // is still -1 and errors is null, as for {} or for an object holding only unknown
            // names.
            if (mask == -2) {
                return new ErrorResponse(errors);
            }
            // defaults are needed: go through the synthetic constructor that takes the mask
            Constructor<ErrorResponse> localConstructor = this.constructorRef;
            if (localConstructor == null) {
                localConstructor = ErrorResponse.class.getDeclaredConstructor(ApiError[].class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = localConstructor;
            }
            // Passes the null errors, the mask -1 and null for the marker parameter.
            return localConstructor.newInstance(errors, mask, null);
        } catch (Throwable thrown) {
            // Catches everything and rethrows it unchanged, even though fromJson declares only
            // IOException. This covers the JsonDataException from Util.unexpectedNull and
            // reflection failures such as NoSuchMethodException.
            throw sneakyThrow(thrown);
        }
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        return new StringBuilder(35).append("GeneratedJsonAdapter(").append("ErrorResponse").append(')').toString();
    }
    
    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates as it is.
        // The RuntimeException return type lets callers write throw sneakyThrow(...), so the
        // compiler sees that path end.
        throw (T) thrown;
    }
}

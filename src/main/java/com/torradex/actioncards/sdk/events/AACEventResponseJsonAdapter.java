/*
 * Reads and writes AACEventResponse values as a JSON object with batchId (string), processedEvents
 * (array of AACProcessedEvent) and errors (array of ApiError). Array elements go through the
 * adapters Moshi supplies for those element types, all fetched once in the constructor. fromJson
 * records in a bit mask which of the three names appeared. If all three did, the public
 * constructor is used. Otherwise a constructor taking the mask is found by reflection, cached in
 * constructorRef and reused. toJson writes all three properties in a fixed order.
 */
package com.torradex.actioncards.sdk.events;

import java.io.IOException;

import com.torradex.actioncards.sdk.common.ApiError;

import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class AACEventResponseJsonAdapter extends JsonAdapter<com.torradex.actioncards.sdk.events.AACEventResponse> {
    private final JsonReader.Options options;
    private final JsonAdapter<java.lang.String> batchIdAdapter;
    private final JsonAdapter<com.torradex.actioncards.sdk.events.AACProcessedEvent[]> processedEventsAdapter;
    private final JsonAdapter<com.torradex.actioncards.sdk.common.ApiError[]> errorsAdapter;
    private volatile java.lang.reflect.Constructor<com.torradex.actioncards.sdk.events.AACEventResponse> constructorRef;
    
    public AACEventResponseJsonAdapter(Moshi moshi) {
        super();
        // The order sets the case numbers in fromJson: batchId 0, processedEvents 1, errors 2. The
        // bit cleared for each is 1 shifted left by its index.
        options = JsonReader.Options.of("batchId", "processedEvents", "errors");
        batchIdAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "batchId");
        processedEventsAdapter = moshi.adapter(Types.arrayOf(AACProcessedEvent.class), SetsKt.emptySet(), "processedEvents");
        errorsAdapter = moshi.adapter(Types.arrayOf(ApiError.class), SetsKt.emptySet(), "errors");
    }
    
    @java.lang.Override()
    public void toJson(JsonWriter writer, com.torradex.actioncards.sdk.events.AACEventResponse value_) throws IOException {
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // begin object, write each name/value pair, end object
        writer.beginObject();
        writer.name("batchId");
        batchIdAdapter.toJson(writer, value_.getBatchId());
        writer.name("processedEvents");
        processedEventsAdapter.toJson(writer, value_.getProcessedEvents());
        writer.name("errors");
        errorsAdapter.toJson(writer, value_.getErrors());
        writer.endObject();
    }
    
    @java.lang.Override()
    public com.torradex.actioncards.sdk.events.AACEventResponse fromJson(JsonReader reader) throws IOException {
        try {
            // begin object
            reader.beginObject();
            // a set bit marks a property that was absent and takes its default value
            int mask = -1;
            // All three start null. batchId may also stay null after being read, because a JSON
            // null for it is accepted without a check.
            String batchId = null;
            AACProcessedEvent[] processedEvents = null;
            ApiError[] errors = null;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case 0:
                        batchId = batchIdAdapter.fromJson(reader);
                        // This bit is cleared even when the value read was null, so an explicit
                        // null counts as supplied while an absent name does not.
                        mask &= ~1;
                        break;
                    case 1:
                        processedEvents = processedEventsAdapter.fromJson(reader);
                        if (processedEvents == null) {
                            throw Util.unexpectedNull("processedEvents", "processedEvents", reader);
                        }
                        // Reached only after a non-null array, since a null one threw above.
                        mask &= ~2;
                        break;
                    case 2:
                        errors = errorsAdapter.fromJson(reader);
                        if (errors == null) {
                            throw Util.unexpectedNull("errors", "errors", reader);
                        }
                        mask &= ~4;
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
            // -8 is -1 with bits 1, 2 and 4 cleared, meaning all three names appeared. With only
            // batchId and errors present, the mask is -1 & ~1 & ~4 = -6, and the reflective path
            // below runs.
            if (mask == -8) {
                return new AACEventResponse(batchId, processedEvents, errors);
            }
            // defaults are needed: go through the synthetic constructor that takes the mask
            Constructor<AACEventResponse> localConstructor = this.constructorRef;
            if (localConstructor == null) {
                localConstructor = AACEventResponse.class
                        .getDeclaredConstructor(String.class, AACProcessedEvent[].class, ApiError[].class, int.class,
                        Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = localConstructor;
            }
            // Absent arrays are passed as null along with the mask; the final null fills the
            // marker parameter.
            return localConstructor.newInstance(batchId, processedEvents, errors, mask, null);
        } catch (Throwable thrown) {
            // Every throwable leaves fromJson unchanged, including the JsonDataException from
            // Util.unexpectedNull and reflection failures.
            throw sneakyThrow(thrown);
        }
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        // Capacity 38: 21 prefix characters, 16 for AACEventResponse and 1 for the parenthesis.
        return new StringBuilder(38).append("GeneratedJsonAdapter(").append("AACEventResponse").append(')')
                .toString();
    }
    
    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable propagates.
        // Returning RuntimeException lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

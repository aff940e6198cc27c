/*
 * Reads and writes the error body as a JSON object with four optional string keys: errorType,
 * subscriptionId, errorMessage and messageId, all handled by one shared String adapter. fromJson
 * records in a bit mask which keys it has seen. When all four appear, it calls the four-argument
 * constructor directly; otherwise it calls, through reflection, a constructor that also takes the
 * mask and a marker, so unseen parameters get their declared defaults. That reflective constructor
 * is looked up on first need and cached in constructorRef.
 */
package com.torradex.actioncards.services.model;

import java.lang.reflect.Constructor;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

/**
 * JSON adapter for parsing the error body JSON payload.
 */
public final class AACWebsocketServerErrorBodyJsonAdapter extends JsonAdapter<AACWebsocketServerErrorBody> {
    @Override
    public AACWebsocketServerErrorBody fromJson(JsonReader reader) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        String errorType = null;
        String subscriptionId = null;
        String errorMessage = null;
        String messageId = null;
        reader.beginObject();
        // Starts with every bit set; bits 0 to 3 stand for errorType, subscriptionId, errorMessage
        // and messageId. Each bit is cleared when its key is read, so a bit still set means that
        // parameter takes its default.
        int mask = -1;

        while (reader.hasNext()) {
            int index = reader.selectName(OPTIONS);
            if (index == -1) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            if (index == 0) {
                errorType = stringAdapter.fromJson(reader);
                // -2 is every bit but bit 0, so this clears only errorType's bit; -3, -5 and -9
                // clear bits 1, 2 and 3 the same way. The value read is stored even if null, and
                // the bit is still cleared.
                mask &= -2;
            } else if (index == 1) {
                subscriptionId = stringAdapter.fromJson(reader);
                mask &= -3;
            } else if (index == 2) {
                errorMessage = stringAdapter.fromJson(reader);
                mask &= -5;
            } else if (index == 3) {
                messageId = stringAdapter.fromJson(reader);
                mask &= -9;
            }
        }

        reader.endObject();
        // -16 has all bits set except the low four, meaning every key was seen. Example: with only
        // errorType and messageId present, the mask is -1 & -2 & -9 = -10, leaving bits 1 and 2
        // set, so the reflective path runs and subscriptionId and errorMessage take their
        // defaults.
        if (mask == -16) {
            return new AACWebsocketServerErrorBody(errorType, subscriptionId, errorMessage, messageId);
        }

        try {
            // Reading the volatile field once into a local keeps the check and the use on one
            // reference; threads racing here may each look the constructor up and store an
            // equivalent one.
            Constructor<AACWebsocketServerErrorBody> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = AACWebsocketServerErrorBody.class
                        .getDeclaredConstructor(String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "AACWebsocketServerErrorB…his.constructorRef = it }");
            }
            // The trailing null fills the marker parameter, whose only role is to keep this
            // constructor's signature distinct.
            AACWebsocketServerErrorBody localInstance = constructor.newInstance(errorType, subscriptionId, errorMessage, messageId, mask,  null);
            Intrinsics.checkNotNullExpressionValue(localInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return localInstance;
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    @Override
    public void toJson(JsonWriter writer, AACWebsocketServerErrorBody value_) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("errorType");
            stringAdapter.toJson(writer, value_.getErrorType());
            writer.name("subscriptionId");
            stringAdapter.toJson(writer, value_.getSubscriptionId());
            writer.name("errorMessage");
            stringAdapter.toJson(writer, value_.getErrorMessage());
            writer.name("messageId");
            stringAdapter.toJson(writer, value_.getMessageId());
            writer.endObject();
        }
    }

    @Override
    public String toString() {
        // 49 = 21 + 27 + 1, the exact output length.
        StringBuilder sb = new StringBuilder(49);
        sb.append("GeneratedJsonAdapter(");
        sb.append("AACWebsocketServerErrorBody");
        sb.append(')');
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    public AACWebsocketServerErrorBodyJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Indexes 0 to 3 in fromJson, and the mask bits, follow this order.
        JsonReader.Options of = JsonReader.Options.of("errorType", "subscriptionId", "errorMessage", "messageId");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"errorType\", \"subscri…rorMessage\", \"messageId\")");
        this.OPTIONS = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "errorType");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl… emptySet(), \"errorType\")");
        this.stringAdapter = adapter;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the erased type parameter is unchecked, so the original throwable escapes
        // without a throws clause; the RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

    /**
     * Null until the first read that lacks a key; volatile so a constructor stored by one thread
     * is visible to others.
     */
    private volatile Constructor<AACWebsocketServerErrorBody> constructorRef;
    private final JsonReader.Options OPTIONS;
    private final JsonAdapter<String> stringAdapter;
}

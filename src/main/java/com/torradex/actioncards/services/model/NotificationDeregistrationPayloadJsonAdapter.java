/*
 * A Moshi adapter between NotificationDeregistrationPayload and a JSON object with two string
 * properties, "appId" and "deviceId". fromJson walks the object's names and stores each known
 * value in a local variable. It rejects an explicit JSON null at once and skips unknown names.
 * After the object closes, it requires both values before it builds the payload. toJson writes
 * both properties in a fixed order. Both properties use the one String adapter from Moshi.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationDeregistrationPayloadJsonAdapter extends JsonAdapter<NotificationDeregistrationPayload> {

    private final JsonReader.Options options;
    /**
     * One String adapter serves both properties because they share a type and the same not-null
     * rules.
     */
    private final JsonAdapter<String> stringAdapter;

    public NotificationDeregistrationPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("appId", "deviceId");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"appId\", \"deviceId\")");
        this.options = options;
        // Requested with no qualifier annotations.
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")");
        this.stringAdapter = stringAdapter;
    }

    @Override // jk.h_2
    public NotificationDeregistrationPayload fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // Locals start as null, which marks "not seen yet" for the checks after the loop.
        reader.beginObject();
        String appId = null;
        String deviceId = null;
        while (reader.hasNext()) {
            // The index follows the order of the options: 0 for "appId", 1 for "deviceId", -1 for
            // anything else.
            int n0 = reader.selectName(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.skipName();
                reader.skipValue();
            } else if (n0 == 0) {
                // A repeated "appId" overwrites the earlier value, so the last one wins.
                String value = this.stringAdapter.fromJson(reader);
                if (value != null) {
                    appId = value;
                } else {
                    // JSON null for appId fails right away with a JsonDataException that names the
                    // property, instead of being treated as missing.
                    JsonDataException exception = Util.unexpectedNull("appId", "appId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"appId\", \u2026pId\",\n            reader)");
                    throw exception;
                }
            } else if (n0 == 1) {
                String value = this.stringAdapter.fromJson(reader);
                if (value != null) {
                    deviceId = value;
                } else {
                    // The same rule applies to deviceId: an explicit null is an error.
                    JsonDataException exception = Util.unexpectedNull("deviceId", "deviceId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"deviceId\u2026      \"deviceId\", reader)");
                    throw exception;
                }
            }
        }
        // The required checks run only after the whole object is read, because either property may
        // appear anywhere in it.
        reader.endObject();
        // appId is checked first. {} and {"deviceId":"d"} both fail naming appId, while
        // {"appId":"a"} fails naming deviceId.
        if (appId == null) {
            JsonDataException exception = Util.missingProperty("appId", "appId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"appId\", \"appId\", reader)");
            throw exception;
        } else if (deviceId != null) {
            // Reached only when both values are non-null, so the payload constructor's null checks
            // cannot fail here.
            return new NotificationDeregistrationPayload(appId, deviceId);
        } else {
            JsonDataException exception = Util.missingProperty("deviceId", "deviceId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
            throw exception;
        }
    }

    @Override // jk.h_2
    public void toJson(JsonWriter writer, NotificationDeregistrationPayload value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null payload is refused; nullSafe() is needed to write JSON null.
        if (value_ != null) {
            writer.beginObject();
            // The property order is fixed as appId, then deviceId. Reading does not depend on this
            // order.
            writer.name("appId");
            this.stringAdapter.toJson(writer, value_.getAppId());
            writer.name("deviceId");
            this.stringAdapter.toJson(writer, value_.getDeviceId());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // Yields "GeneratedJsonAdapter(NotificationDeregistrationPayload)".
        StringBuilder sb = new StringBuilder(55);
        sb.append("GeneratedJsonAdapter(");
        sb.append("NotificationDeregistrationPayload");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

/*
 * A Moshi adapter between NotificationRegistrationPayload and a JSON object with "appId",
 * "deviceId" and "token". appId and deviceId are required and must not be null. token is optional
 * and may be null. fromJson gathers values into local variables while it skips unknown names. It
 * throws on an explicit null for a required field, and after the object ends it throws if a
 * required field never appeared. toJson always writes all three names. Required and optional
 * strings go through separate adapter fields.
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

public final class NotificationRegistrationPayloadJsonAdapter extends JsonAdapter<NotificationRegistrationPayload> {

    private final JsonReader.Options options;
    /**
     * Used for both required properties; its results are checked for null by the caller.
     */
    private final JsonAdapter<String> stringAdapter;
    /**
     * Separate adapter for the optional token. Its result is taken as is, with no null check.
     */
    private final JsonAdapter<String> tokenAdapter;

    public NotificationRegistrationPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("appId", "deviceId", "token");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"appId\", \"deviceId\", \"token\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")");
        this.stringAdapter = stringAdapter;
        JsonAdapter<String> tokenAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "token");
        Intrinsics.checkNotNullExpressionValue(tokenAdapter, "moshi.adapter(String::cl\u2026     emptySet(), \"token\")");
        this.tokenAdapter = tokenAdapter;
    }

    @Override // jk.h_2
    public NotificationRegistrationPayload fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String appId = null;
        String deviceId = null;
        String token = null;
        while (reader.hasNext()) {
            // 0 means "appId", 1 "deviceId", 2 "token", and -1 an unknown name.
            int n0 = reader.selectName(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.skipName();
                reader.skipValue();
            } else if (n0 == 0) {
                // An explicit null for appId is an error; a later duplicate overwrites an earlier
                // value.
                String value = this.stringAdapter.fromJson(reader);
                if (value != null) {
                    appId = value;
                } else {
                    JsonDataException exception = Util.unexpectedNull("appId", "appId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"appId\", \u2026pId\",\n            reader)");
                    throw exception;
                }
            } else if (n0 == 1) {
                String value = this.stringAdapter.fromJson(reader);
                if (value != null) {
                    deviceId = value;
                } else {
                    // An explicit null for deviceId fails here with the property named in the
                    // message.
                    JsonDataException exception = Util.unexpectedNull("deviceId", "deviceId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"deviceId\u2026      \"deviceId\", reader)");
                    throw exception;
                }
            } else if (n0 == 2) {
                // Null is accepted. If "token" is absent the local stays null; if it is repeated,
                // the last value wins.
                token = this.tokenAdapter.fromJson(reader);
            }
        }
        // Required checks come after the loop because properties may appear in any order.
        reader.endObject();
        // Only appId and deviceId are required, checked in that order.
        // {"appId":"a","deviceId":"d"} gives a payload with a null token; {"token":"t"} fails
        // naming appId.
        if (appId == null) {
            JsonDataException exception = Util.missingProperty("appId", "appId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"appId\", \"appId\", reader)");
            throw exception;
        } else if (deviceId != null) {
            return new NotificationRegistrationPayload(appId, deviceId, token);
        } else {
            JsonDataException exception = Util.missingProperty("deviceId", "deviceId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
            throw exception;
        }
    }

    @Override // jk.h_2
    public void toJson(JsonWriter writer, NotificationRegistrationPayload value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null payload is refused unless the adapter is wrapped with nullSafe().
        if (value_ != null) {
            writer.beginObject();
            writer.name("appId");
            this.stringAdapter.toJson(writer, value_.getAppId());
            writer.name("deviceId");
            this.stringAdapter.toJson(writer, value_.getDeviceId());
            // The "token" name is written even when token is null; the token adapter decides what
            // value follows.
            writer.name("token");
            this.tokenAdapter.toJson(writer, value_.getToken());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // Yields "GeneratedJsonAdapter(NotificationRegistrationPayload)".
        StringBuilder sb = new StringBuilder(53);
        sb.append("GeneratedJsonAdapter(");
        sb.append("NotificationRegistrationPayload");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

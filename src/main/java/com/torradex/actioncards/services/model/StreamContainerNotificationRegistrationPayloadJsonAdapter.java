/*
 * A Moshi adapter between StreamContainerNotificationRegistrationPayload and a JSON object with
 * "appId", "deviceId" and "streamContainerIds". All three are required and none may be null.
 * fromJson collects each value into a local variable and fails at once on an explicit null. Once
 * the object has ended, it checks for absent properties in a fixed order. toJson writes the three
 * properties in the same order as the name table. The two strings share one adapter, and the id
 * array uses a list adapter that Moshi resolves from a parameterized type.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import java.util.List;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StreamContainerNotificationRegistrationPayloadJsonAdapter extends JsonAdapter<StreamContainerNotificationRegistrationPayload> {

    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    /**
     * Adapter for the JSON array of ids, typed as List<String>.
     */
    private final JsonAdapter<List<String>> streamContainerIdsAdapter;

    public StreamContainerNotificationRegistrationPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("appId", "deviceId", "streamContainerIds");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"appId\", \"deviceId\",\n\u2026    \"streamContainerIds\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "appId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(),\n      \"appId\")");
        this.stringAdapter = stringAdapter;
        // Types.newParameterizedType describes List<String> at runtime, so Moshi can resolve a
        // collection adapter with String elements, which a plain List.class could not express.
        JsonAdapter<List<String>> streamContainerIdsAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "streamContainerIds");
        Intrinsics.checkNotNullExpressionValue(streamContainerIdsAdapter, "moshi.adapter(Types.newP\u2026    \"streamContainerIds\")");
        this.streamContainerIdsAdapter = streamContainerIdsAdapter;
    }

    @Override // jk.h_2
    public StreamContainerNotificationRegistrationPayload fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        // All three locals start as null, which means "not seen" for the checks after the loop.
        reader.beginObject();
        String appId = null;
        String deviceId = null;
        List<String> list = null;
        while (reader.hasNext()) {
            // 0 is "appId", 1 "deviceId", 2 "streamContainerIds", and -1 any other name, which is
            // skipped.
            int n0 = reader.selectName(this.options);
            if (n0 == -1) {
                // unknown name: skip it and its value
                reader.skipName();
                reader.skipValue();
            } else if (n0 == 0) {
                // A null appId is rejected; a repeated key overwrites the earlier value.
                String value = this.stringAdapter.fromJson(reader);
                if (value != null) {
                    appId = value;
                } else {
                    JsonDataException exception = Util.unexpectedNull("appId", "appId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"appId\", \u2026pId\",\n            reader)");
                    throw exception;
                }
            } else if (n0 == 1) {
                // deviceId follows the same rule as appId.
                String value = this.stringAdapter.fromJson(reader);
                if (value != null) {
                    deviceId = value;
                } else {
                    JsonDataException exception = Util.unexpectedNull("deviceId", "deviceId", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"deviceId\u2026      \"deviceId\", reader)");
                    throw exception;
                }
            } else if (n0 == 2) {
                // An empty array gives an empty list and is accepted. Only JSON null is rejected.
                List<String> value = this.streamContainerIdsAdapter.fromJson(reader);
                if (value != null) {
                    list = value;
                } else {
                    JsonDataException exception = Util.unexpectedNull("streamContainerIds", "streamContainerIds", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"streamCo\u2026eamContainerIds\", reader)");
                    throw exception;
                }
            }
        }
        // Missing properties can be known only after the whole object is read, so the checks
        // follow endObject.
        reader.endObject();
        // Only the first missing property is reported, in the order appId, deviceId,
        // streamContainerIds. For example, {"deviceId":"d"} fails naming appId, and
        // {"appId":"a","deviceId":"d"} fails naming streamContainerIds.
        if (appId == null) {
            JsonDataException exception = Util.missingProperty("appId", "appId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"appId\", \"appId\", reader)");
            throw exception;
        } else if (deviceId == null) {
            JsonDataException exception = Util.missingProperty("deviceId", "deviceId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
            throw exception;
        } else if (list != null) {
            // Reached only when all three values are non-null, so the constructor's checks pass.
            return new StreamContainerNotificationRegistrationPayload(appId, deviceId, list);
        } else {
            JsonDataException exception = Util.missingProperty("streamContainerIds", "streamContainerIds", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"streamC\u2026eamContainerIds\", reader)");
            throw exception;
        }
    }

    @Override // jk.h_2
    public void toJson(JsonWriter writer, StreamContainerNotificationRegistrationPayload value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null payload is refused; wrapping with nullSafe() is needed to write null.
        if (value_ != null) {
            writer.beginObject();
            writer.name("appId");
            this.stringAdapter.toJson(writer, value_.getAppId());
            writer.name("deviceId");
            this.stringAdapter.toJson(writer, value_.getDeviceId());
            writer.name("streamContainerIds");
            // The list is written through the list adapter as a JSON array.
            this.streamContainerIdsAdapter.toJson(writer, value_.getStreamContainerIds());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    @Override
    public String toString() {
        // Yields "GeneratedJsonAdapter(StreamContainerNotificationRegistrationPayload)".
        StringBuilder sb = new StringBuilder(68);
        sb.append("GeneratedJsonAdapter(");
        sb.append("StreamContainerNotificationRegistrationPayload");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}

/*
 * Converts Properties to and from a JSON object with thirteen optional properties: nine strings,
 * two integers, a string-to-any map named payload and a string-to-string map named
 * resolvedVariables. fromJson reads each matched name with the adapter for its type and clears one
 * mask bit for each property read. If all thirteen were seen the plain constructor runs; otherwise
 * a cached reflective constructor receives the values plus the mask. toJson writes all thirteen
 * names in a fixed order using the same four adapters, and every throwable is rethrown unwrapped.
 */
package com.torradex.actioncards.analytics.model;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PropertiesJsonAdapter extends JsonAdapter<Properties> {
    /**
     * Each name's position is both its case index in fromJson and the mask bit it clears:
     * subviewId is bit 0 and statusCode is bit 12.
     */
    private final JsonReader.Options options;

    /**
     * Shared by all nine string properties, for both reading and writing.
     */
    private final JsonAdapter<String> stringAdapter;

    /**
     * Uses the boxed Integer type, so subviewLevel and statusCode can hold null.
     */
    private final JsonAdapter<Integer> integerAdapter;

    /**
     * The values in payload are read as whatever types Moshi's Object adapter produces for the
     * JSON values.
     */
    private final JsonAdapter<Map<String, Object>> payloadAdapter;

    /**
     * A separate adapter from payloadAdapter, because its values are typed as String rather than
     * Object.
     */
    private final JsonAdapter<Map<String, String>> resolvedVariablesAdapter;

    /**
     * Looked up once, on the first object missing any property; volatile makes the stored
     * reference visible to other threads.
     */
    private volatile Constructor<Properties> constructorRef;

    public PropertiesJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("subviewId", "subviewTitle", "subviewLevel", "linkMethod", "url", "payload", "detail", "resolvedVariables", "reason", "message", "source", "path", "statusCode");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"subviewId\", \"subview…e\", \"path\", \"statusCode\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "subviewId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl… emptySet(), \"subviewId\")");
        this.stringAdapter = stringAdapter;
        JsonAdapter<Integer> integerAdapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "subviewLevel");
        Intrinsics.checkNotNullExpressionValue(integerAdapter, "moshi.adapter(Int::class…ptySet(), \"subviewLevel\")");
        this.integerAdapter = integerAdapter;
        JsonAdapter<Map<String, Object>> payloadAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class), SetsKt.emptySet(), "payload");
        Intrinsics.checkNotNullExpressionValue(payloadAdapter, "moshi.adapter(Types.newP…), emptySet(), \"payload\")");
        this.payloadAdapter = payloadAdapter;
        JsonAdapter<Map<String, String>> resolvedVariablesAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), SetsKt.emptySet(), "resolvedVariables");
        Intrinsics.checkNotNullExpressionValue(resolvedVariablesAdapter, "moshi.adapter(Types.newP…t(), \"resolvedVariables\")");
        this.resolvedVariablesAdapter = resolvedVariablesAdapter;
    }

    @Override
    public String toString() {
        // 32 is the length of "GeneratedJsonAdapter(Properties)": 21 + 10 + 1.
        StringBuilder builderAction = new StringBuilder(32).append("GeneratedJsonAdapter(").append("Properties");
        String result = builderAction.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    @Override
    public Properties fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Begins with all bits set; bits 0 to 12 are cleared as properties are read, and bits
            // 13 and up never change.
            int mask0 = -1;
            String subviewId = null;
            String subviewTitle = null;
            Integer subviewLevel = null;
            String linkMethod = null;
            String url = null;
            Map<String, Object> payload = null;
            String detail = null;
            Map<String, String> resolvedVariables = null;
            String reason = null;
            String message = null;
            String source = null;
            String path = null;
            Integer statusCode = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Keys outside the thirteen names are skipped along with their values, even
                    // when those values are nested objects or arrays.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        subviewId = this.stringAdapter.fromJson(reader);
                        mask0 &= ~1;
                        break;
                    case 1:
                        subviewTitle = this.stringAdapter.fromJson(reader);
                        mask0 &= ~2;
                        break;
                    case 2:
                        // subviewLevel and statusCode share integerAdapter, and each clears its
                        // own bit, 2 and 12.
                        subviewLevel = this.integerAdapter.fromJson(reader);
                        mask0 &= ~4;
                        break;
                    case 3:
                        linkMethod = this.stringAdapter.fromJson(reader);
                        mask0 &= ~8;
                        break;
                    case 4:
                        url = this.stringAdapter.fromJson(reader);
                        mask0 &= ~16;
                        break;
                    case 5:
                        // A null from the map adapter is stored as is, and the bit still marks
                        // payload as present.
                        payload = this.payloadAdapter.fromJson(reader);
                        mask0 &= ~32;
                        break;
                    case 6:
                        detail = this.stringAdapter.fromJson(reader);
                        mask0 &= ~64;
                        break;
                    case 7:
                        // resolvedVariables is read here as a plain string map, not through the
                        // ResolvedVariables type.
                        resolvedVariables = this.resolvedVariablesAdapter.fromJson(reader);
                        mask0 &= ~128;
                        break;
                    case 8:
                        reason = this.stringAdapter.fromJson(reader);
                        mask0 &= ~256;
                        break;
                    case 9:
                        message = this.stringAdapter.fromJson(reader);
                        mask0 &= ~512;
                        break;
                    case 10:
                        source = this.stringAdapter.fromJson(reader);
                        mask0 &= ~1024;
                        break;
                    case 11:
                        path = this.stringAdapter.fromJson(reader);
                        mask0 &= ~2048;
                        break;
                    case 12:
                        // This is the last case, so the missing break has no effect.
                        statusCode = this.integerAdapter.fromJson(reader);
                        mask0 &= ~4096;
                }
            }
            reader.endObject();
            // -8192 is -1 shifted left by 13, meaning all thirteen bits were cleared. For example,
            // an object with only statusCode leaves -1 & ~4096 = -4097, which takes the reflective
            // path.
            if (mask0 == -8192) {
                return new Properties(subviewId, subviewTitle, subviewLevel, linkMethod, url, payload, detail, resolvedVariables, reason, message, source, path, statusCode);
            }
            // Some properties were absent: use the synthetic defaults constructor with the presence mask
            Constructor<Properties> constructorRef = this.constructorRef;
            if (constructorRef == null) {
                // The thirteen property types, followed by the int mask and the marker type, must
                // match the declared constructor exactly, or NoSuchMethodException is rethrown by
                // sneakyThrow.
                constructorRef = Properties.class
                        .getDeclaredConstructor(String.class, String.class, Integer.class, String.class, String.class, Map.class, String.class, Map.class, String.class, String.class, String.class, String.class, Integer.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructorRef;
                Intrinsics.checkNotNullExpressionValue(constructorRef, "Properties::class.java.g…his.constructorRef = it }");
            }

            // Properties that were not read are null here, and the mask tells the constructor
            // which ones they are; the final null fills the marker parameter.
            Object result = constructorRef.newInstance(subviewId, subviewTitle, subviewLevel, linkMethod, url, payload, detail, resolvedVariables, reason, message, source, path, statusCode, mask0, null);
            Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…torMarker */ null\n      )");
            return (Properties)result;
        } catch (Throwable thrown) {
            // Lets IOException and reflective exceptions leave a method that declares no checked
            // exceptions; an exception from the Properties constructor arrives wrapped by
            // newInstance.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Properties value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value fails here; nullSafe() is needed to write JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Keys are written in the order of the options table, while fromJson accepts them in any
        // order.
        writer.beginObject();
        writer.name("subviewId");
        this.stringAdapter.toJson(writer, value.getSubviewId());
        writer.name("subviewTitle");
        this.stringAdapter.toJson(writer, value.getSubviewTitle());
        writer.name("subviewLevel");
        this.integerAdapter.toJson(writer, value.getSubviewLevel());
        writer.name("linkMethod");
        this.stringAdapter.toJson(writer, value.getLinkMethod());
        writer.name("url");
        this.stringAdapter.toJson(writer, value.getUrl());
        writer.name("payload");
        this.payloadAdapter.toJson(writer, value.getPayload());
        writer.name("detail");
        this.stringAdapter.toJson(writer, value.getDetail());
        writer.name("resolvedVariables");
        this.resolvedVariablesAdapter.toJson(writer, value.getResolvedVariables());
        writer.name("reason");
        this.stringAdapter.toJson(writer, value.getReason());
        writer.name("message");
        this.stringAdapter.toJson(writer, value.getMessage());
        writer.name("source");
        this.stringAdapter.toJson(writer, value.getSource());
        writer.name("path");
        this.stringAdapter.toJson(writer, value.getPath());
        writer.name("statusCode");
        this.integerAdapter.toJson(writer, value.getStatusCode());
        writer.endObject();
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

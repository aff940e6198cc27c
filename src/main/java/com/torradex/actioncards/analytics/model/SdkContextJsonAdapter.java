/*
 * Converts SdkContext to and from a JSON object holding a single string, "containerId". fromJson
 * skips every other key and clears bit 0 of a mask if containerId was read. It then uses the
 * one-argument constructor when the key was present, or a cached reflective constructor taking the
 * mask when it was not. toJson writes the single key, and throwables are rethrown unwrapped.
 */
package com.torradex.actioncards.analytics.model;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SdkContextJsonAdapter extends JsonAdapter<SdkContext> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Needed only for objects without containerId; it is looked up once and kept, and volatile
     * lets other threads see it.
     */
    private volatile Constructor<SdkContext> constructorRef;

    public SdkContextJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("containerId");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"containerId\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "containerId");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…mptySet(), \"containerId\")");
        this.stringAdapter = stringAdapter;
    }

    @Override
    public String toString() {
        // 32 is the length of "GeneratedJsonAdapter(SdkContext)": 21 + 10 + 1.
        StringBuilder builderAction = new StringBuilder(32).append("GeneratedJsonAdapter(").append("SdkContext");
        String result = builderAction.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    @Override
    public SdkContext fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Stays -1 unless containerId is read, which clears bit 0 and gives -2.
            int mask0 = -1;
            String containerId = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // A null from the adapter is kept and still counts as present, so
                        // {"containerId":null} reaches the plain constructor with null; there is
                        // no break, but this is the last case.
                        containerId = this.stringAdapter.fromJson(reader);
                        mask0 &= -2;
                }
            }

            reader.endObject();
            // For example, {} or {"other":1} leaves the mask at -1, so the reflective constructor
            // receives mask -1 with containerId null.
            if (mask0 == -2) {
                return new SdkContext(containerId);
            } else {
                // The property was absent: use the synthetic defaults constructor with the presence mask
                Constructor<SdkContext> constructorRef = this.constructorRef;
                if (constructorRef == null) {
                    // Must match the declared constructor's parameter types exactly, or
                    // NoSuchMethodException is rethrown.
                    constructorRef = SdkContext.class.getDeclaredConstructor(String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructorRef;
                    Intrinsics.checkNotNullExpressionValue(constructorRef, "SdkContext::class.java.g…his.constructorRef = it }");
                }
                // The trailing null fills the marker parameter.
                Object result = constructorRef.newInstance(containerId, mask0, null);
                Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…torMarker */ null\n      )");
                return (SdkContext)result;
            }
        } catch (Throwable thrown) {
            // Passes IOException and reflective exceptions through unwrapped, since fromJson
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SdkContext value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value fails here; nullSafe() is needed to write JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        } else {
            writer.beginObject();
            writer.name("containerId");
            stringAdapter.toJson(writer, value.getContainerId());
            writer.endObject();
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

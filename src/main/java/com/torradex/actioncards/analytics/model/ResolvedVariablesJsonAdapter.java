/*
 * Converts ResolvedVariables to and from a JSON object whose keys "a", "b" and "c" map to the
 * properties first, second and third. All three are strings, handled by one shared adapter.
 * fromJson clears a mask bit for each key it reads. With all three present it calls the
 * three-argument constructor; otherwise it uses a cached reflective constructor that also takes
 * the mask. toJson writes the three keys in a fixed order, and any throwable is rethrown
 * unwrapped.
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

public final class ResolvedVariablesJsonAdapter extends JsonAdapter<ResolvedVariables> {
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Resolved on the first object that is missing a key and then reused; volatile publishes the
     * reference to other threads.
     */
    private volatile Constructor<ResolvedVariables> constructorRef;

    public ResolvedVariablesJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // The order sets selectName's indices, "a" 0, "b" 1 and "c" 2, which match the cases and
        // mask bits in fromJson.
        JsonReader.Options options = JsonReader.Options.of("a", "b", "c");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"a\", \"b\", \"c\")");
        this.options = options;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "a");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…a,\n      emptySet(), \"a\")");
        this.stringAdapter = stringAdapter;
    }

    @Override
    public ResolvedVariables fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // All bits are set at the start; bits 0 to 2 are cleared as "a", "b" and "c" are read.
            int mask0 = -1;
            String first = null;
            String second = null;
            String third = null;
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        first = stringAdapter.fromJson(reader);
                        // -2, -3 and -5 equal ~1, ~2 and ~4, so they clear bits 0, 1 and 2 in
                        // turn.
                        mask0 &= -2;
                        break;
                    case 1:
                        second = stringAdapter.fromJson(reader);
                        mask0 &= -3;
                        break;
                    case 2:
                        third = stringAdapter.fromJson(reader);
                        mask0 &= -5;
                        break;
                }
            }

            reader.endObject();
            // -8 means all three bits were cleared. For example, {"a":"x","c":"z"} leaves -1 & -2
            // & -5 = -7, with bit 1 still set for the missing "b", so the reflective path runs.
            if (mask0 == -8) {
                return new ResolvedVariables(first, second, third);
            } else {
                // Some properties were absent: use the synthetic defaults constructor with the presence mask
                Constructor<ResolvedVariables> constructorRef = this.constructorRef;
                if (constructorRef == null) {
                    // The parameter types must match the declared constructor exactly, or
                    // NoSuchMethodException is rethrown by sneakyThrow.
                    constructorRef = ResolvedVariables.class.getDeclaredConstructor(String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructorRef;

                    Intrinsics.checkNotNullExpressionValue(constructorRef, "ResolvedVariables::class…his.constructorRef = it }");
                }

                // Properties that were not read are passed as null with their mask bits set, and
                // the trailing null fills the marker parameter.
                Object result = constructorRef.newInstance(first, second, third, mask0, null);
                Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…torMarker */ null\n      )");
                return (ResolvedVariables) result;
            }
        } catch (Throwable thrown) {
            // Rethrows checked and reflective exceptions unchanged, since fromJson declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ResolvedVariables value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Null is rejected here; nullSafe() is needed to write JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("a");
        stringAdapter.toJson(writer, value.getFirst());
        writer.name("b");
        stringAdapter.toJson(writer, value.getSecond());
        writer.name("c");
        stringAdapter.toJson(writer, value.getThird());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 39 is the length of "GeneratedJsonAdapter(ResolvedVariables)": 21 + 17 + 1.
        StringBuilder builderAction = new StringBuilder(39).append("GeneratedJsonAdapter(").append("ResolvedVariables");
        String result = builderAction.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

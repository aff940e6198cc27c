/*
 * Converts DecodedJWT to and from a JSON object whose keys "exp" and "iat" carry longs and whose
 * keys "atomic_sub" and "sub" carry strings; "atomic_sub" maps to atomicSub. fromJson tracks only
 * the two string properties in its mask. It checks exp and iat directly, and both are required:
 * each fails with a JsonDataException when absent or null. When both strings were read the plain
 * constructor runs; otherwise a cached reflective constructor receives the mask. toJson writes all
 * four keys in a fixed order, and every throwable is rethrown unwrapped.
 */
package com.torradex.actioncards.analytics.model;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DecodedJWTJsonAdapter extends JsonAdapter<DecodedJWT> {
    /**
     * The indices 0 to 3 that selectName returns follow this name order and drive the cases in
     * fromJson.
     */
    private final JsonReader.Options options;

    /**
     * Requested with the primitive long type; fromJson rejects any null it returns through
     * unexpectedNull.
     */
    private final JsonAdapter<Long> longAdapter;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Filled on the first object that lacks atomic_sub or sub and reused afterwards; volatile so
     * other threads see the stored reference.
     */
    private volatile Constructor<DecodedJWT> constructorRef;

    public DecodedJWTJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("exp", "iat", "atomic_sub", "sub");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"exp\", \"iat\", \"atomic_sub\", \"sub\")");
        this.options = options;
        JsonAdapter<Long> longAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "exp");
        Intrinsics.checkNotNullExpressionValue(longAdapter, "moshi.adapter(Long::class.java, emptySet(), \"exp\")");
        this.longAdapter = longAdapter;
        JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "atomicSub");
        Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl… emptySet(), \"atomicSub\")");
        this.stringAdapter = stringAdapter;
    }

    @Override
    public DecodedJWT fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Only bits 2 and 3 are ever cleared here; exp and iat never touch the mask, so bits 0
            // and 1 always stay set.
            int mask0 = -1;
            Long exp = null;
            Long iat = null;
            String atomicSub = null;
            String sub = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        exp = this.longAdapter.fromJson(reader);
                        // An explicit null is reported as unexpectedNull, which keeps it apart
                        // from an absent key, reported as missingProperty after the loop.
                        if (exp == null) {
                            JsonDataException exception = Util.unexpectedNull("exp", "exp", reader);
                            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"exp\", \"exp\", reader)");
                            throw exception;
                        }
                        break;
                    case 1:
                        iat = this.longAdapter.fromJson(reader);
                        if (iat == null) {
                            JsonDataException exception = Util.unexpectedNull("iat", "iat", reader);
                            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"iat\", \"iat\", reader)");
                            throw exception;
                        }
                        break;
                    case 2:
                        // Unlike exp and iat, a null string is accepted here and still clears the
                        // bit.
                        atomicSub = this.stringAdapter.fromJson(reader);
                        mask0 &= ~4;
                        break;
                    case 3:
                        sub = this.stringAdapter.fromJson(reader);
                        mask0 &= ~8;
                        break;
                }
            }
            reader.endObject();
            // -13 is -1 with bits 2 and 3 cleared, so it means both atomic_sub and sub were read.
            // For example, {"exp":10,"iat":5,"sub":"x"} gives -1 & ~8 = -9, and the else branch
            // runs.
            if (mask0 == -13) {
                if (exp == null) {
                    JsonDataException exception = Util.missingProperty("exp", "exp", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"exp\", \"exp\", reader)");
                    throw exception;
                }
                // Unboxes the checked Long. The null checks are still needed on this path, because
                // having both strings says nothing about exp or iat.
                long makeIssued = exp;
                if (iat == null) {
                    JsonDataException exception = Util.missingProperty("iat", "iat", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"iat\", \"iat\", reader)");
                    throw exception;
                }
                long issued = iat;
                return new DecodedJWT(makeIssued, issued, atomicSub, sub);
            } else {
                // Some optional properties were absent: use the synthetic defaults constructor with the presence mask
                Constructor<DecodedJWT> constructorRef = this.constructorRef;
                if (constructorRef == null) {
                    // The parameter list must match the declared constructor exactly, or
                    // NoSuchMethodException is thrown and passed on by sneakyThrow.
                    constructorRef = DecodedJWT.class.getDeclaredConstructor(long.class, long.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructorRef;

                    Intrinsics.checkNotNullExpressionValue(constructorRef, "DecodedJWT::class.java.g…his.constructorRef = it }");
                }

                // These are the same required checks as above, so a missing exp or iat fails on
                // either constructor path; exp is checked before iat.
                if (exp == null) {
                    JsonDataException exception = Util.missingProperty("exp", "exp", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"exp\", \"exp\", reader)");
                    throw exception;
                } else {
                    if (iat == null) {
                        JsonDataException exception = Util.missingProperty("iat", "iat", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"iat\", \"iat\", reader)");
                        throw exception;
                    } else {
                        // Reflection unboxes exp and iat into the two long parameters, and the
                        // trailing null fills the marker parameter.
                        Object result = constructorRef.newInstance(exp, iat, atomicSub, sub, mask0, null);
                        Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…torMarker */ null\n      )");
                        return (DecodedJWT)result;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Lets IOException and reflective exceptions leave fromJson, which declares no checked
            // exceptions, without wrapping them.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, DecodedJWT value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value fails here; wrap the adapter with nullSafe() to emit JSON null.
        if (value == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();
        writer.name("exp");
        // The getter's value is boxed into a Long so it can go through longAdapter, and the same
        // variable is reused for iat.
        Long timestamp = value.getExp();
        longAdapter.toJson(writer, timestamp);
        writer.name("iat");
        timestamp = value.getIat();
        longAdapter.toJson(writer, timestamp);
        writer.name("atomic_sub");
        stringAdapter.toJson(writer, value.getAtomicSub());
        writer.name("sub");
        stringAdapter.toJson(writer, value.getSub());
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 32 equals the length of "GeneratedJsonAdapter(DecodedJWT)": 21 + 10 + 1.
        StringBuilder builderAction = new StringBuilder(32).append("GeneratedJsonAdapter(").append("DecodedJWT");
        String result = builderAction.append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

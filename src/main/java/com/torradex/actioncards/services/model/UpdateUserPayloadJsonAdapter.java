/*
 * Converts UpdateUserPayload to and from a JSON object with the optional keys profile and
 * preferences, and passes each value to the adapter Moshi resolves for its type. fromJson records
 * in a bit mask which keys appeared. When both keys are present it calls the public two-argument
 * constructor. Otherwise it calls Kotlin's synthetic default-argument constructor through
 * reflection and stores that Constructor in a volatile field after the first lookup. toJson writes
 * both keys in a fixed order.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import java.lang.reflect.Constructor;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class UpdateUserPayloadJsonAdapter extends JsonAdapter<UpdateUserPayload> {
    private final JsonReader.Options options;

    private final JsonAdapter<UpdateUserProfilePayload> profileAdapter;

    private final JsonAdapter<UpdateUserPreferencesPayload> preferencesAdapter;

    /**
     * Filled on the first object that lacks a key and reused after that; it stays null while every
     * input carries both keys. Because the field is volatile, a constructor stored by one thread
     * is visible to the others.
     */
    private volatile Constructor<UpdateUserPayload> constructorCache;

    public UpdateUserPayloadJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("profile", "preferences");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"profile\", \"preferences\")");
        this.options = options;
        JsonAdapter<UpdateUserProfilePayload> profileAdapter =
                moshi.adapter(UpdateUserProfilePayload.class,
                        SetsKt.emptySet(),
                        "profile");
        Intrinsics.checkNotNullExpressionValue(profileAdapter, "moshi.adapter(UpdateUser…a, emptySet(), \"profile\")");
        this.profileAdapter = profileAdapter;
        JsonAdapter<UpdateUserPreferencesPayload> preferencesAdapter =
                moshi.adapter(UpdateUserPreferencesPayload.class,
                        SetsKt.emptySet(),
                        "preferences");
        Intrinsics.checkNotNullExpressionValue(preferencesAdapter, "moshi.adapter(UpdateUser…mptySet(), \"preferences\")");
        this.preferencesAdapter = preferencesAdapter;
    }

    @Override
    public UpdateUserPayload fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Every bit starts set. Bit 0 stands for profile and bit 1 for preferences, and a bit
            // is cleared when its key is read. A set bit tells the synthetic constructor to use
            // that parameter's default value.
            int mask0 = -1;
            UpdateUserProfilePayload profile = null;
            UpdateUserPreferencesPayload preferences = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(options)) {
                    case 0:
                        profile = profileAdapter.fromJson(reader);
                        // The bit is cleared even when the value is JSON null, and no null check
                        // is made, so an explicit null is passed on as null rather than replaced
                        // by a default.
                        mask0 &= ~1;
                        break;
                    case 1:
                        preferences = preferencesAdapter.fromJson(reader);
                        mask0 &= ~2;
                        break;
                    case -1:
                        /* Unknown name, skip it. */
                        reader.skipName();
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            // -4 is -1 with bits 0 and 1 cleared, which means both keys appeared. With only
            // profile present the mask is -2, bit 1 is still set, and the reflective path runs.
            if (mask0 == -4) {
                return new UpdateUserPayload(profile, preferences);
            } else {
                Constructor<UpdateUserPayload> constructor =
                        constructorCache;
                // The parameter types are the two fields, the int mask and the
                // DefaultConstructorMarker type, which is the signature Kotlin emits for a
                // constructor with default arguments.
                if (constructor == null) {
                    constructor = UpdateUserPayload.class.getDeclaredConstructor(UpdateUserProfilePayload.class,
                            UpdateUserPreferencesPayload.class,
                            int.class,
                            Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorCache = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "UpdateUserPayload::class…his.constructorRef = it }");
                }
                // The trailing null fills the marker parameter.
                Object instance = constructor.newInstance(profile, preferences, mask0, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                return (UpdateUserPayload) instance;
            }
        } catch (Throwable thrown) {
            // IOException from the reader and reflection exceptions such as NoSuchMethodException
            // or InvocationTargetException leave here unchanged, even though fromJson declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, UpdateUserPayload payload) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (payload == null) {
            // Only nonnull payloads are accepted; wrap this adapter in nullSafe() to write null.
            // Null fields inside the payload are passed to the delegate adapters as they are.
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("profile");
        profileAdapter.toJson(writer, payload.getProfile());
        writer.name("preferences");
        preferencesAdapter.toJson(writer, payload.getPreferences());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 39 = 21 characters of prefix + 17 of class name + 1 for the closing parenthesis.
        StringBuilder builderAction = new StringBuilder(39);
        String string = builderAction.append("GeneratedJsonAdapter(")
                .append("UpdateUserPayload")
                .append(')')
                .toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

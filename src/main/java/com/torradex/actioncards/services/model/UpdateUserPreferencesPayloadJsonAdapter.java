/*
 * Converts UpdateUserPreferencesPayload to and from JSON with the optional keys
 * notificationsEnabled and notifications. The constructor resolves a boxed Boolean adapter and the
 * adapter Moshi provides for UpdateUserNotifyDaysPayload, so the notifications value is decoded by
 * that type's own adapter. fromJson tracks the keys it has seen in a bit mask. It uses the public
 * constructor when both keys appear and a cached default-argument constructor, found by
 * reflection, otherwise. toJson writes both keys in a fixed order.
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

public final class UpdateUserPreferencesPayloadJsonAdapter extends JsonAdapter<UpdateUserPreferencesPayload> {
  private final JsonReader.Options options;

  private final JsonAdapter<Boolean> notificationsEnabledAdapter;

  private final JsonAdapter<UpdateUserNotifyDaysPayload> notificationsAdapter;

  /**
   * Looked up on the first partial object and reused after that; because the field is volatile,
   * other threads see the stored value.
   */
  private volatile Constructor<UpdateUserPreferencesPayload> constructorCache;

  public UpdateUserPreferencesPayloadJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("notificationsEnabled",
        "notifications");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"notificationsEnabled\",\n      \"notifications\")");
    this.options = options;
    // Boxed Boolean.class is used, and whatever this adapter returns, null included, goes to the
    // constructor without a null check.
    JsonAdapter<Boolean> notificationsEnabledAdapter =
            moshi.adapter(Boolean.class,
            SetsKt.emptySet(), "notificationsEnabled");
    Intrinsics.checkNotNullExpressionValue(notificationsEnabledAdapter, "moshi.adapter(Boolean::c…, \"notificationsEnabled\")");
    this.notificationsEnabledAdapter = notificationsEnabledAdapter;
    JsonAdapter<UpdateUserNotifyDaysPayload> notificationsAdapter =
            moshi.adapter(UpdateUserNotifyDaysPayload.class,
            SetsKt.emptySet(), "notifications");
    Intrinsics.checkNotNullExpressionValue(notificationsAdapter, "moshi.adapter(UpdateUser…tySet(), \"notifications\")");
    this.notificationsAdapter = notificationsAdapter;
  }

  @Override
  public UpdateUserPreferencesPayload fromJson(JsonReader reader) {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      Boolean notificationsEnabled = null;
      UpdateUserNotifyDaysPayload notifications = null;
      // Bit 0 stands for notificationsEnabled and bit 1 for notifications; starting from -1, each
      // bit stays set until its key is read.
      int mask0 = -1;
      reader.beginObject();
      while (reader.hasNext()) {
        switch (reader.selectName(options)) {
          case 0:
            notificationsEnabled = notificationsEnabledAdapter.fromJson(reader);
            // The bit is cleared whatever value was decoded, so {"notificationsEnabled":null}
            // passes null explicitly instead of asking for the default.
            mask0 &= ~1;
            break;
          case 1:
            notifications = notificationsAdapter.fromJson(reader);
            mask0 &= ~2;
            break;
          case -1:
            /*
             * Unknown name, skip it.
             */
            reader.skipName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      // Seeing both keys gives -1 & ~1 & ~2 = -4. For an empty object {} the mask stays -1, and
      // both parameters take their defaults through the synthetic constructor.
      if (mask0 == -4) {
        return new UpdateUserPreferencesPayload(notificationsEnabled, notifications);
      } else {
        Constructor<UpdateUserPreferencesPayload> constructor =
                constructorCache;
        // The argument types must match the synthetic constructor exactly, otherwise
        // getDeclaredConstructor throws NoSuchMethodException.
        if (constructor == null) {
          constructor = UpdateUserPreferencesPayload.class.getDeclaredConstructor(Boolean.class,
              UpdateUserNotifyDaysPayload.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorCache = constructor;
          Intrinsics.checkNotNullExpressionValue(constructor, "UpdateUserPreferencesPay…his.constructorRef = it }");
        }
        // The arguments follow that signature: both fields, then the mask, then null for the
        // marker.
        Object instance = constructor.newInstance(notificationsEnabled, notifications, mask0, null);
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (UpdateUserPreferencesPayload) instance;
      }
    } catch (Throwable thrown) {
      // Reader IOExceptions, JsonDataException and reflection exceptions are rethrown without
      // being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer,
      UpdateUserPreferencesPayload payload) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null payload is refused; nullSafe() is needed to write null.
    if (payload == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("notificationsEnabled");
    notificationsEnabledAdapter.toJson(writer, payload.getNotificationsEnabled());
    writer.name("notifications");
    notificationsAdapter.toJson(writer, payload.getNotifications());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 50 = 21 characters for "GeneratedJsonAdapter(" + 28 for the class name + 1 for the closing
    // parenthesis.
    StringBuilder builderAction = new StringBuilder(50);
    String string = builderAction.append("GeneratedJsonAdapter(")
        .append("UpdateUserPreferencesPayload")
        .append(')').toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }

  // Rethrows any throwable unchanged without declaring checked exceptions.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

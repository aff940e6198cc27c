/*
 * Converts between JSON objects and
 * StreamContainerNotificationRegistrationPayloadWithNotificationEnabled values through Moshi,
 * handling the keys appId, deviceId, streamContainerIds and notificationsEnabled. The constructor
 * builds a key-name table and asks the given Moshi instance for one delegate adapter per value
 * type. fromJson matches each incoming key against that table, decodes the value with the matching
 * delegate, and rejects explicit nulls and absent keys before building the object. toJson writes
 * the same four keys in a fixed order. The fields are set once in the constructor and never change
 * while reading or writing.
 */
package com.torradex.actioncards.services.model;

import java.io.IOException;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class StreamContainerNotificationRegistrationPayloadWithNotificationEnabledJsonAdapter extends JsonAdapter<StreamContainerNotificationRegistrationPayloadWithNotificationEnabled> {
  /**
   * Holds the keys in the order appId, deviceId, streamContainerIds, notificationsEnabled;
   * selectName returns the matching index 0 to 3, and the cases in fromJson depend on that.
   * Reordering these strings means renumbering the cases.
   */
  private final JsonReader.Options options;

  /**
   * Reads and writes both appId and deviceId, since both are strings.
   */
  private final JsonAdapter<String> stringAdapter;

  private final JsonAdapter<List<String>> streamContainerIdsAdapter;

  /**
   * Looked up for the primitive boolean type but held as boxed Boolean, so fromJson can use null
   * to mean the key has not been seen yet.
   */
  private final JsonAdapter<Boolean> notificationsEnabledAdapter;

  public StreamContainerNotificationRegistrationPayloadWithNotificationEnabledJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("appId", "deviceId",
        "streamContainerIds", "notificationsEnabled");
    // Each checkNotNullExpressionValue fails at once if a Moshi call returned null; the string is
    // only the failure message.
    Intrinsics.checkNotNullExpressionValue(options, "of(\"appId\", \"deviceId\",\n…, \"notificationsEnabled\")");
    this.options = options;
    JsonAdapter<String> stringAdapter =
            moshi.adapter(String.class,
            SetsKt.emptySet(),
        "appId");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…mptySet(),\n      \"appId\")");
    this.stringAdapter = stringAdapter;
    JsonAdapter<List<String>> streamContainerIdsAdapter =
            moshi.adapter(Types.newParameterizedType(List.class, String.class),
            SetsKt.emptySet(),
        "streamContainerIds");
    Intrinsics.checkNotNullExpressionValue(streamContainerIdsAdapter, "moshi.adapter(Types.newP…    \"streamContainerIds\")");
    this.streamContainerIdsAdapter = streamContainerIdsAdapter;
    JsonAdapter<Boolean> notificationsEnabledAdapter =
            moshi.adapter(Boolean.TYPE,
            SetsKt.emptySet(),
        "notificationsEnabled");
    Intrinsics.checkNotNullExpressionValue(notificationsEnabledAdapter, "moshi.adapter(Boolean::c…  \"notificationsEnabled\")");
    this.notificationsEnabledAdapter = notificationsEnabledAdapter;
  }

  @Override
  public StreamContainerNotificationRegistrationPayloadWithNotificationEnabled fromJson(
          JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    // Null means the key has not been read yet. Every case below throws rather than store a null,
    // so after the loop a null can only mean the key never appeared.
    String appId = null;
    String deviceId = null;
    List<String> streamContainerIds = null;
    Boolean notificationsEnabled = null;
    reader.beginObject();
    while (reader.hasNext()) {
      // Keys may come in any order, and a repeated key overwrites the earlier value:
      // {"appId":"a","appId":"b"} leaves appId as "b".
      switch (reader.selectName(options)) {
        case 0:
          appId = stringAdapter.fromJson(reader);
          if (appId == null) {
            // A present key with a JSON null value is rejected here, which is a different error
            // from the missing-key error raised after the loop.
            JsonDataException exception = Util.unexpectedNull("appId", "appId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"appId\", …pId\",\n            reader)");
            throw exception;
          }
          break;
        case 1:
          deviceId = stringAdapter.fromJson(reader);
          if (deviceId == null) {
            JsonDataException exception = Util.unexpectedNull("deviceId", "deviceId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"deviceId…      \"deviceId\", reader)");
            throw exception;
          }
          break;
        case 2:
          streamContainerIds = streamContainerIdsAdapter.fromJson(reader);
          if (streamContainerIds == null) {
            JsonDataException exception = Util.unexpectedNull("streamContainerIds", "streamContainerIds", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"streamCo…eamContainerIds\", reader)");
            throw exception;
          }
          break;
        case 3:
          notificationsEnabled = notificationsEnabledAdapter.fromJson(reader);
          if (notificationsEnabled == null) {
            JsonDataException exception = Util.unexpectedNull("notificationsEnabled", "notificationsEnabled", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"notifica…icationsEnabled\", reader)");
            throw exception;
          }
          break;
        case -1:
          /*
           * Unknown name, skip it.
           */
          reader.skipName();
          // skipName consumed the unknown key; this consumes its value, including any nested
          // object or array, so the next hasNext sees the following key.
          reader.skipValue();
          break;
      }
    }
    reader.endObject();
    // The checks run in field order, so only the first absent key is reported: an empty object {}
    // fails on appId even though all four keys are missing.
    if (appId == null) {
      JsonDataException exception = Util.missingProperty("appId", "appId", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"appId\", \"appId\", reader)");
      throw exception;
    }
    if (deviceId == null) {
      JsonDataException exception = Util.missingProperty("deviceId", "deviceId", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"deviceId\", \"deviceId\", reader)");
      throw exception;
    }
    if (streamContainerIds == null) {
      JsonDataException exception = Util.missingProperty("streamContainerIds", "streamContainerIds", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"streamC…eamContainerIds\", reader)");
      throw exception;
    }
    if (notificationsEnabled == null) {
      JsonDataException exception = Util.missingProperty("notificationsEnabled", "notificationsEnabled", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"notific…icationsEnabled\", reader)");
      throw exception;
    }
    return new StreamContainerNotificationRegistrationPayloadWithNotificationEnabled(appId, deviceId,
        streamContainerIds, notificationsEnabled);
  }

  @Override
  public void toJson(JsonWriter writer,
                     StreamContainerNotificationRegistrationPayloadWithNotificationEnabled enabled) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // This adapter writes only nonnull values; callers that need to write null must wrap it with
    // nullSafe().
    if (enabled == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // Keys are written in a fixed order whatever order they were read in, and the getter values go
    // straight to the delegate adapters.
    writer.beginObject();
    writer.name("appId");
    stringAdapter.toJson(writer, enabled.getAppId());
    writer.name("deviceId");
    stringAdapter.toJson(writer, enabled.getDeviceId());
    writer.name("streamContainerIds");
    streamContainerIdsAdapter.toJson(writer, enabled.getStreamContainerIds());
    writer.name("notificationsEnabled");
    notificationsEnabledAdapter.toJson(writer, enabled.getNotificationsEnabled());
    writer.endObject();
  }

  @Override
  public String toString() {
    // A capacity of 91 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 69 of
    // the class name and 1 for the closing parenthesis.
    StringBuilder builderAction = new StringBuilder(91);
    String string = builderAction.append("GeneratedJsonAdapter(")
        .append("StreamContainerNotificationRegistrationPayloadWithNotificationEnabled")
        .append(')')
        .toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
        return string;
  }
}

/*
 * Converts SnoozeRequestBody to and from a JSON object with three string keys, cardInstanceId,
 * interval and streamContainerId, all read and written through one shared String adapter. fromJson
 * walks the object key by key, dispatches on the option index, skips unknown keys and rejects a
 * JSON null for any known key. Once the object is closed, it checks that all three keys were seen
 * before calling the constructor. toJson writes the three keys in a fixed order and throws on a
 * null body.
 */
package com.torradex.actioncards.feed.repositories;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SnoozeRequestBodyJsonAdapter extends JsonAdapter<SnoozeRequestBody> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> stringAdapter;

  public SnoozeRequestBodyJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // Option indices follow this order: 0 is cardInstanceId, 1 is interval and 2 is
    // streamContainerId. The nested index tests in fromJson depend on it, so reordering the names
    // requires reordering those branches.
    JsonReader.Options of = JsonReader.Options.of("cardInstanceId", "interval", "streamContainerId");
    Intrinsics.checkNotNullExpressionValue(of, "of(\"cardInstanceId\", \"in…     \"streamContainerId\")");
    options = of;
    JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "cardInstanceId");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…,\n      \"cardInstanceId\")");
    stringAdapter = adapter;
  }

  @Override
  public SnoozeRequestBody fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    String cardInstanceId = null;
    // interval is kept as the raw JSON string; no parsing or range check happens here.
    String interval = null;
    String streamContainerId = null;
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      if (index != -1) {
        // The nested ifs test 0, then 1, then 2. Because the options table has exactly three
        // names, every non-negative index reaches one of the three branches.
        if (index != 0) {
          if (index != 1) {
            if (index == 2) {
              streamContainerId = stringAdapter.fromJson(reader);
              if (streamContainerId == null) {
                JsonDataException exception = Util.unexpectedNull("streamContainerId", "streamContainerId", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"streamCo…reamContainerId\", reader)");
                throw exception;
              }
            }
          } else {
            interval = stringAdapter.fromJson(reader);
            if (interval == null) {
              JsonDataException exception = Util.unexpectedNull("interval", "interval", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"interval…      \"interval\", reader)");
              throw exception;
            }
          }
        } else {
          cardInstanceId = stringAdapter.fromJson(reader);
          if (cardInstanceId == null) {
            JsonDataException exception = Util.unexpectedNull("cardInstanceId", "cardInstanceId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"cardInst…\"cardInstanceId\", reader)");
            throw exception;
          }
        }
      } else {
        // Unknown keys are consumed along with their values, so the loop resumes at the next key.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // Missing keys are reported in the order cardInstanceId, interval, streamContainerId. For
    // {"interval":"x"} the error names cardInstanceId, even though streamContainerId is also
    // absent.
    if (cardInstanceId == null) {
      JsonDataException exception = Util.missingProperty("cardInstanceId", "cardInstanceId", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
      throw exception;
    } else if (interval == null) {
      JsonDataException exception = Util.missingProperty("interval", "interval", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"interval\", \"interval\", reader)");
      throw exception;
    } else if (streamContainerId != null) {
      return new SnoozeRequestBody(cardInstanceId, interval, streamContainerId);
    } else {
      JsonDataException exception = Util.missingProperty("streamContainerId", "streamContainerId", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"streamC…reamContainerId\", reader)");
      throw exception;
    }
  }

  @Override
  public void toJson(JsonWriter writer, SnoozeRequestBody value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ != null) {
      writer.beginObject();
      // Fields are emitted in this fixed order whatever order they arrived in when parsed.
      writer.name("cardInstanceId");
      stringAdapter.toJson(writer, value_.getCardInstanceId());
      writer.name("interval");
      stringAdapter.toJson(writer, value_.getInterval());
      writer.name("streamContainerId");
      stringAdapter.toJson(writer, value_.getStreamContainerId());
      writer.endObject();
      return;
    }
    throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
  }

  @Override
  public String toString() {
    String sb = new StringBuilder(39).append("GeneratedJsonAdapter(").append("SnoozeRequestBody").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
    return sb;
  }
}

/*
 * Converts DismissRequestBody to and from a JSON object with the keys cardInstanceId and
 * streamContainerId, reading both through one shared String adapter. Reading matches each key
 * against a prebuilt options table and skips unknown keys. It builds the body only after the
 * closing brace, once both ids have been seen. A JSON null or a missing key for either id raises
 * JsonDataException. Writing emits both keys in a fixed order and refuses a null body.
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

public final class DismissRequestBodyJsonAdapter extends JsonAdapter<DismissRequestBody> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> stringAdapter;

  public DismissRequestBodyJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // The order of names here fixes what selectName returns: 0 for cardInstanceId, 1 for
    // streamContainerId and -1 for any other key.
    JsonReader.Options of = JsonReader.Options.of("cardInstanceId", "streamContainerId");
    Intrinsics.checkNotNullExpressionValue(of, "of(\"cardInstanceId\",\n      \"streamContainerId\")");
    options = of;
    JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "cardInstanceId");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…,\n      \"cardInstanceId\")");
    stringAdapter = adapter;
  }

  @Override
  public DismissRequestBody fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // Null means "not yet seen", so a local that is still null after the loop marks a key that
    // never appeared. A repeated key simply overwrites the earlier value.
    String cardInstanceId = null;
    String streamContainerId = null;
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      if (index != -1) {
        if (index != 0) {
          if (index == 1) {
            streamContainerId = stringAdapter.fromJson(reader);
            if (streamContainerId == null) {
              JsonDataException exception = Util.unexpectedNull("streamContainerId", "streamContainerId", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"streamCo…reamContainerId\", reader)");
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
        // Unknown keys are consumed together with their values, so
        // {"cardInstanceId":"a","extra":1,"streamContainerId":"b"} still yields a body.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    // cardInstanceId is checked first, so an object missing both ids reports only cardInstanceId.
    if (cardInstanceId == null) {
      JsonDataException exception = Util.missingProperty("cardInstanceId", "cardInstanceId", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
      throw exception;
    } else if (streamContainerId != null) {
      return new DismissRequestBody(cardInstanceId, streamContainerId);
    } else {
      JsonDataException exception = Util.missingProperty("streamContainerId", "streamContainerId", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"streamC…reamContainerId\", reader)");
      throw exception;
    }
  }

  @Override
  public void toJson(JsonWriter writer, DismissRequestBody value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ != null) {
      writer.beginObject();
      // Keys are written in this order regardless of the order they were read in.
      writer.name("cardInstanceId");
      stringAdapter.toJson(writer, value_.getCardInstanceId());
      writer.name("streamContainerId");
      stringAdapter.toJson(writer, value_.getStreamContainerId());
      writer.endObject();
      return;
    }
    throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
  }

  @Override
  public String toString() {
    String sb = new StringBuilder(40).append("GeneratedJsonAdapter(").append("DismissRequestBody").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
    return sb;
  }
}

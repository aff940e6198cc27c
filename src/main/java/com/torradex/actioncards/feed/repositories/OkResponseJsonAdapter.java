/*
 * Reads and writes OkResponse as a JSON object with a single boolean key, ok. Reading scans every
 * key, keeps the ok value through a boxed Boolean adapter and skips anything else. It then
 * requires that ok was present and not JSON null before constructing the response. Writing emits
 * exactly that one key.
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

public final class OkResponseJsonAdapter extends JsonAdapter<OkResponse> {
  private final JsonReader.Options options;

  private final JsonAdapter<Boolean> booleanAdapter;

  public OkResponseJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options of = JsonReader.Options.of("ok");
    Intrinsics.checkNotNullExpressionValue(of, "of(\"ok\")");
    options = of;
    JsonAdapter adapter = moshi.adapter(boolean.class, SetsKt.emptySet(), "ok");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…, emptySet(),\n      \"ok\")");
    booleanAdapter = adapter;
  }

  @Override
  public OkResponse fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // Boxed so that null can mean the key was absent; {"ok":false} still counts as present,
    // because the value read is Boolean.FALSE, not null.
    Boolean ok = null;
    while (reader.hasNext()) {
      int index = reader.selectName(options);
      if (index != -1) {
        if (index == 0) {
          ok = booleanAdapter.fromJson(reader);
          // A literal JSON null for ok is rejected here rather than defaulting to false.
          if (ok == null) {
            JsonDataException exception = Util.unexpectedNull("ok", "ok", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"ok\", \"ok\", reader)");
            throw exception;
          }
        }
      } else {
        // Extra keys such as {"ok":true,"error":"x"} are skipped name and value together, so the
        // reader stays aligned on the next key.
        reader.skipName();
        reader.skipValue();
      }
    }
    reader.endObject();
    if (ok != null) {
      return new OkResponse(ok.booleanValue());
    } else {
      JsonDataException exception = Util.missingProperty("ok", "ok", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"ok\", \"ok\", reader)");
      throw exception;
    }
  }

  @Override
  public void toJson(JsonWriter writer, OkResponse value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ != null) {
      writer.beginObject();
      writer.name("ok");
      // The primitive getter result is boxed to match the Boolean adapter's type.
      booleanAdapter.toJson(writer, Boolean.valueOf(value_.getOk()));
      writer.endObject();
      return;
    }
    throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
  }

  @Override
  public String toString() {
    String sb = new StringBuilder(32).append("GeneratedJsonAdapter(").append("OkResponse").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder(capacity).…builderAction).toString()");
    return sb;
  }
}

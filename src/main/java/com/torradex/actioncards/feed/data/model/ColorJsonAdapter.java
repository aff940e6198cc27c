/*
 * Converts Color to and from a JSON object with a "color" string and an "opacity" number, both
 * required. Reading accepts the keys in any order and skips unknown ones. It throws on a literal
 * null at once and on a missing key after the object closes, then calls the constructor directly,
 * since neither field has a default. Writing emits color, then opacity.
 */
package com.torradex.actioncards.feed.data.model;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for {@link Color}.
 */
public final class ColorJsonAdapter extends JsonAdapter<Color> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> colorAdapter;

  /**
   * Looked up for the primitive float type; its values come back boxed as Float.
   */
  private final JsonAdapter<Float> opacityAdapter;

  public ColorJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("color", "opacity");
    Intrinsics.checkNotNullExpressionValue(opts, "of(\"color\", \"opacity\")");
    this.options = opts;
    JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "color");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…mptySet(),\n      \"color\")");
    this.colorAdapter = adapter;
    JsonAdapter<Float> adapter1 = moshi.adapter(float.class, SetsKt.emptySet(), "opacity");
    Intrinsics.checkNotNullExpressionValue(adapter1, "moshi.adapter(Float::cla…tySet(),\n      \"opacity\")");
    this.opacityAdapter = adapter1;
  }

  @Override
  public Color fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    String color = null;
    // Boxed Float rather than float, so that null can stand for "not seen yet", a state a
    // primitive cannot hold.
    Float opacity = null;
    while (reader.hasNext()) {
      int num = reader.selectName(this.options);
      if (num == -1) {
        reader.skipName();
        reader.skipValue();
        continue;
      }
      if (num == 0) {
        // A later duplicate "color" key overwrites the earlier one.
        color = this.colorAdapter.fromJson(reader);
        if (color == null) {
          JsonDataException exception = Util.unexpectedNull("color", "color", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"color\", …lor\",\n            reader)");
          throw exception;
        }
      }
      if (num == 1) {
        opacity = this.opacityAdapter.fromJson(reader);
        if (opacity == null) {
          JsonDataException exception = Util.unexpectedNull("opacity", "opacity", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"opacity\"…       \"opacity\", reader)");
          throw exception;
        }
      }
    }
    reader.endObject();
    // color is checked before opacity, so {} reports "color" as missing, while {"color":"x"}
    // reports "opacity".
    if (color == null) {
      JsonDataException exception = Util.missingProperty("color", "color", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"color\", \"color\", reader)");
      throw exception;
    } else if (opacity == null) {
      JsonDataException exception = Util.missingProperty("opacity", "opacity", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"opacity\", \"opacity\", reader)");
      throw exception;
    } else {
      // opacity is unboxed into the float parameter here and is known to be non-null by this
      // point.
      return new Color(color, opacity);
    }
  }

  @Override
  public void toJson(JsonWriter writer, Color value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("color");
    this.colorAdapter.toJson(writer, value_.getColor());
    writer.name("opacity");
    // getOpacity returns a primitive float, which is boxed to Float for the adapter.
    this.opacityAdapter.toJson(writer, value_.getOpacity());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 27 is exactly the length of "GeneratedJsonAdapter(Color)": 20 + 1 + 5 + 1.
    StringBuilder stringBuilder = new StringBuilder(27);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("Color");
    stringBuilder.append(')');
    String string = stringBuilder.toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }
}

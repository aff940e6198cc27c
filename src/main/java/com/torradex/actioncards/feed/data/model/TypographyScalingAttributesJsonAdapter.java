/*
 * Reads and writes a TypographyScalingAttributes as a JSON object with a boolean enabled and the
 * strings minimumSize and maximumSize. fromJson clears one bit of a mask for each of the three
 * keys it reads. When all three were seen it calls the three-argument constructor directly. If any
 * key was missing it looks up, caches and calls the constructor overload that takes the mask, so
 * the missing properties get their defaults. No key is required, and only enabled rejects an
 * explicit null.
 */
package com.torradex.actioncards.feed.data.model;

import java.io.IOException;

import java.lang.reflect.Constructor;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

public final class TypographyScalingAttributesJsonAdapter extends JsonAdapter<TypographyScalingAttributes> {
  private final JsonReader.Options options;

  /**
   * Requested for primitive boolean, yet fromJson still checks its result for null.
   */
  private final JsonAdapter<Boolean> enabledAdapter;

  /**
   * Shared by minimumSize and maximumSize; neither value is null-checked.
   */
  private final JsonAdapter<String> stringAdapter;

  private volatile Constructor<TypographyScalingAttributes> constructorRef;

  public TypographyScalingAttributesJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("enabled", "minimumSize",
        "maximumSize");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"enabled\", \"minimumSize\",\n" +
        "      \"maximumSize\")");
    this.options = options;
    JsonAdapter<Boolean> booleanAdapter = moshi.adapter(boolean.class, SetsKt.emptySet(), "enabled");
    Intrinsics.checkNotNullExpressionValue(booleanAdapter, "moshi.adapter(Boolean::c…tySet(),\n      \"enabled\")");
    this.enabledAdapter = booleanAdapter;
    JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "minimumSize");
    Intrinsics.checkNotNullExpressionValue(nullableStringAdapter, "moshi.adapter(String::cl…mptySet(), \"minimumSize\")");
    this.stringAdapter = nullableStringAdapter;
  }

  @Override
  public TypographyScalingAttributes fromJson(JsonReader reader) {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // Starts as false so the value passed to the constructor is never null when enabled is
      // absent; the mask then selects the default instead.
      Boolean bool = Boolean.valueOf(false);
      reader.beginObject();
      // Bits 0, 1 and 2 track enabled, minimumSize and maximumSize, and each read clears its bit.
      int i = 0 - 1;
      String str = null;
      String str1 = null;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            bool = this.enabledAdapter.fromJson(reader);
            if (bool == null) {
              JsonDataException exception = Util.unexpectedNull("enabled", "enabled", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"enabled\"…       \"enabled\", reader)");
              throw exception;
            } 
            i &= 0xFFFFFFFE;
            continue;
          case 1:
            str = stringAdapter.fromJson(reader);
            i &= 0xFFFFFFFD;
            continue;
          case 2:
            str1 = stringAdapter.fromJson(reader);
            i &= 0xFFFFFFFB;
            continue;
        } 
      } 
      reader.endObject();
      // All three bits cleared gives -1 & ~1 & ~2 & ~4 = -8. If only enabled was read the mask is
      // -2, and the reflective path runs with bits 1 and 2 still set.
      if (i == -8)
        return new TypographyScalingAttributes(bool.booleanValue(), str, str1); 
      Constructor<TypographyScalingAttributes> constructor = this.constructorRef;
      if (constructor == null) {
        constructor = TypographyScalingAttributes.class.getDeclaredConstructor(new Class[] { boolean.class, String.class, String.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER });
        this.constructorRef = constructor;
        Intrinsics.checkNotNullExpressionValue(constructor, "TypographyScalingAttribu…his.constructorRef = it }");
      } 
      // Arguments follow the signature looked up above: the three values, the mask, then a null
      // marker.
      Object object = constructor.newInstance(new Object[] { bool, str, str1, i, null });
      Intrinsics.checkNotNullExpressionValue(object, "localConstructor.newInst…torMarker */ null\n      )");
      return (TypographyScalingAttributes)object;
    } catch (Throwable thrown) {
      // Passes the throwable on unchanged, so reflection and read errors are not wrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, TypographyScalingAttributes value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ == null)
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."); 
    writer.beginObject();
    writer.name("enabled");
    this.enabledAdapter.toJson(writer, value_.getEnabled());
    writer.name("minimumSize");
    this.stringAdapter.toJson(writer, value_.getMinimumSize());
    writer.name("maximumSize");
    this.stringAdapter.toJson(writer, value_.getMaximumSize());
    writer.endObject();
  }

  @Override
  public String toString() {
    // A capacity of 49 is the exact length: 21 for the prefix, 27 for the class name and 1 for the
    // parenthesis.
    String str = new StringBuilder(49).append("GeneratedJsonAdapter(").append("TypographyScalingAttributes")
        .append(')').toString();
    Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
    return str;
  }

  // Rethrows checked reflection exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Never returns; the unchecked cast lets checked exceptions pass without a throws clause.
    throw (T) thrown;
  }
}

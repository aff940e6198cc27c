/*
 * Reads and writes a FontFamily as a JSON object with the keys fontFamily, src, weight and style,
 * all handled as strings. fromJson matches each name against the prepared options and keeps the
 * last value seen for each key. It also records in a bit mask whether src appeared. fontFamily,
 * weight and style must be present and non-null, while src may be absent or null. When src was
 * read the object is built directly; otherwise a constructor taking the mask is found by
 * reflection, cached and reused.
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

public final class FontFamilyJsonAdapter extends JsonAdapter<FontFamily> {
  /**
   * The position of each name here is the case number selectName returns in fromJson, so this
   * order must match the switch.
   */
  private final JsonReader.Options options;

  /**
   * Shared by fontFamily, weight and style; fromJson adds its own null checks for those three
   * values.
   */
  private final JsonAdapter<String> fontFamilyAdapter;

  /**
   * Used only for src, whose value is stored without a null check, so a JSON null reaches the
   * constructor as null.
   */
  private final JsonAdapter<String> srcAdapter;

  /**
   * Filled on the first object that lacks src. It is volatile so a value written by one thread is
   * seen by others; a race only repeats the lookup.
   */
  private volatile Constructor<FontFamily> constructorRef;

  public FontFamilyJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("fontFamily", "src", "weight",
        "style");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"fontFamily\", \"src\", \"weight\",\n" +
        "      \"style\")");
    this.options = options;
    // Both adapters ask for String with no qualifier annotations; the last argument names the
    // property in Moshi's lookup error messages.
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "fontFamily");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…et(),\n      \"fontFamily\")");
    this.fontFamilyAdapter = stringAdapter;
    JsonAdapter<String> nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "src");
    Intrinsics.checkNotNullExpressionValue(nullableStringAdapter, "moshi.adapter(String::cl…\n      emptySet(), \"src\")");
    this.srcAdapter = nullableStringAdapter;
  }

  @Override
  public FontFamily fromJson(JsonReader reader) {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      // All bits start set and only reading src clears bit 1. After the loop, -3 means src was
      // present and -1 means it was not.
      int i = 0 - 1;
      String str1 = null;
      String str2 = null;
      String str3 = null;
      String str4 = null;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          case -1:
            // Unknown names are skipped together with their values, so extra keys do not fail the
            // read.
            reader.skipName();
            reader.skipValue();
            continue;
          case 0:
            str1 = fontFamilyAdapter.fromJson(reader);
            // A present but null fontFamily fails at once with an unexpected-null error, before
            // the missing-property checks after the loop.
            if (str1 == null) {
              JsonDataException exception = Util.unexpectedNull("fontFamily", "fontFamily", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"fontFami…    \"fontFamily\", reader)");
              throw exception;
            }
            continue;
          case 1:
            str2 = srcAdapter.fromJson(reader);
            // The bit is cleared even when the value read is null: -1 & 0xFFFFFFFD = -3.
            i &= 0xFFFFFFFD;
            continue;
          case 2:
            str3 = fontFamilyAdapter.fromJson(reader);
            if (str3 == null) {
              JsonDataException exception = Util.unexpectedNull("weight", "weight", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"weight\",…        \"weight\", reader)");
              throw exception;
            }
            continue;
          case 3:
            str4 = fontFamilyAdapter.fromJson(reader);
            if (str4 == null) {
              JsonDataException exception = Util.unexpectedNull("style", "style", reader);
              Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"style\", …yle\",\n            reader)");
              throw exception;
            }
        }
      }
      reader.endObject();
      // Every parameter was supplied, so the four-argument constructor is called directly once the
      // required strings are confirmed non-null.
      if (i == -3) {
        if (str1 == null) {
          JsonDataException exception = Util.missingProperty("fontFamily", "fontFamily", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"fontFam…y\", \"fontFamily\", reader)");
          throw exception;
        }
        if (str3 == null) {
          JsonDataException exception = Util.missingProperty("weight", "weight", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"weight\", \"weight\", reader)");
          throw exception;
        }
        if (str4 == null) {
          JsonDataException exception = Util.missingProperty("style", "style", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"style\", \"style\", reader)");
          throw exception;
        }
        return new FontFamily(str1, str2, str3, str4);
      }
      // src was absent, so the object is built through the overload that also takes the mask and a
      // marker. A set bit in the mask tells that constructor to use the parameter's default value.
      Constructor<FontFamily> constructor = this.constructorRef;
      if (constructor == null) {
        constructor = FontFamily.class.getDeclaredConstructor(new Class[] { String.class, String.class, String.class, String.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER });
        this.constructorRef = constructor;
        Intrinsics.checkNotNullExpressionValue(constructor, "FontFamily::class.java.g…his.constructorRef = it }");
      }
      // The six slots match the six parameter types looked up above: four strings, the mask and
      // the marker.
      Object[] arrayOfObject = new Object[6];
      if (str1 == null) {
        JsonDataException exception = Util.missingProperty("fontFamily", "fontFamily", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"fontFam…y\", \"fontFamily\", reader)");
        throw exception;
      }
      arrayOfObject[0] = str1;
      arrayOfObject[1] = str2;
      if (str3 == null) {
        JsonDataException exception = Util.missingProperty("weight", "weight", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"weight\", \"weight\", reader)");
        throw exception;
      }
      arrayOfObject[2] = str3;
      if (str4 == null) {
        JsonDataException exception = Util.missingProperty("style", "style", reader);
        Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"style\", \"style\", reader)");
        throw exception;
      }
      arrayOfObject[3] = str4;
      // With src absent the mask is -1, so bit 1 stays set and src takes its default; the null in
      // slot 1 is not used.
      arrayOfObject[4] = i;
      arrayOfObject[5] = null;
      Object object = constructor.newInstance(arrayOfObject);
      Intrinsics.checkNotNullExpressionValue(object, "localConstructor.newInst…torMarker */ null\n      )");
      return (FontFamily)object;
    } catch (Throwable thrown) {
      // Rethrows the same throwable unchanged, so JsonDataException, IOException and reflection
      // exceptions reach the caller unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, FontFamily value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value throws immediately; nullable values need the nullSafe wrapper that the message
    // names.
    if (value_ == null)
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."); 
    writer.beginObject();
    writer.name("fontFamily");
    this.fontFamilyAdapter.toJson(writer, value_.getFontFamily());
    writer.name("src");
    this.srcAdapter.toJson(writer, value_.getSrc());
    writer.name("weight");
    this.fontFamilyAdapter.toJson(writer, value_.getWeight());
    writer.name("style");
    this.fontFamilyAdapter.toJson(writer, value_.getStyle());
    writer.endObject();
  }

  @Override
  public String toString() {
    // A capacity of 32 is the exact result length: 21 characters of prefix, 10 of name and 1
    // parenthesis.
    String str = new StringBuilder(32).append("GeneratedJsonAdapter(").append("FontFamily").append(')').toString();
    Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).…builderAction).toString()");
    return str;
  }

  // Rethrows checked reflection exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets any throwable escape without a throws clause. The method never
    // returns, and its RuntimeException return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}

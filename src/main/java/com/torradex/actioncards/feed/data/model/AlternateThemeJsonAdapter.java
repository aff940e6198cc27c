/*
 * Converts AlternateTheme to and from a JSON object with a single "dark" key, handing the nested
 * value to a Themes adapter taken from the Moshi instance. Reading walks the object's keys and
 * records in a bit mask whether "dark" appeared. It then builds the result through the
 * one-argument constructor, or, when the key was absent, through a reflectively found constructor
 * that also takes the mask so the value can be defaulted. Writing always emits the "dark" key.
 */
package com.torradex.actioncards.feed.data.model;

import java.io.IOException;

import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for {@link AlternateTheme}.
 */
public final class AlternateThemeJsonAdapter extends JsonAdapter<AlternateTheme> {
  /**
   * Key table matched against incoming names; index 0 is "dark".
   */
  private final JsonReader.Options options;

  private final JsonAdapter<Themes> themesAdapter;

  /**
   * Default-filling constructor, looked up on the first read that lacks "dark" and reused after
   * that; volatile so other threads see the stored reference, and a race between first reads only
   * repeats the lookup.
   */
  private volatile Constructor<AlternateTheme> constructorRef;

  public AlternateThemeJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("dark");
    Intrinsics.checkNotNullExpressionValue(opts, "of(\"dark\")");
    this.options = opts;
    JsonAdapter<Themes> adapter = moshi.adapter(Themes.class, SetsKt.emptySet(), "dark");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Themes::cl…      emptySet(), \"dark\")");
    this.themesAdapter = adapter;
  }

  @Override
  public AlternateTheme fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      int mask$0 = -1;
      Themes dark = null;
      while (reader.hasNext()) {
        int num = reader.selectName(this.options);
        // selectName gives -1 for any key not in the table, so both its name and its value are
        // skipped and unknown keys are ignored.
        if (num == -1) {
          reader.skipName();
          reader.skipValue();
          continue;
        }
        if (num == 0) {
          dark = this.themesAdapter.fromJson(reader);
          // Clears bit 0 of the mask (-1 & -2 = -2) to mark "dark" as supplied; a repeated key
          // only overwrites dark and leaves the mask at -2.
          mask$0 = mask$0 & -2;
        }
      }
      reader.endObject();
      // -2 means every defaultable parameter was supplied, so the plain constructor is used; an
      // untouched -1 keeps bit 0 set, which tells the mask-taking constructor to use its default
      // for dark, and the null passed for dark there only fills the slot.
      if (mask$0 == -2) {
        return new AlternateTheme(dark);
      } else {
        Constructor<AlternateTheme> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = AlternateTheme.class.getDeclaredConstructor(Themes.class, int.class,
              Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "AlternateTheme::class.ja…his.constructorRef = it }");
        }
        Object object = localConstructor.newInstance(dark, mask$0, null);
        Intrinsics.checkNotNullExpressionValue(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (AlternateTheme) object;
      }
    } catch (Throwable throwable) {
      // Any failure, whether an IOException or a reflective exception, is thrown on as the same
      // object rather than wrapped.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, AlternateTheme value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("dark");
    this.themesAdapter.toJson(writer, value_.getDark());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 36 is exactly the length of "GeneratedJsonAdapter(AlternateTheme)": 20 + 1 + 14 + 1.
    StringBuilder stringBuilder = new StringBuilder(36);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("AlternateTheme");
    stringBuilder.append(')');
    String string = stringBuilder.toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

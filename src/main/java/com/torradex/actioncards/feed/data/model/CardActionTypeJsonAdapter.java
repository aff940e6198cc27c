/*
 * Converts CardActionType to and from a JSON object with two boolean keys, "swipe" and "overflow",
 * both read and written through one shared boolean adapter. Reading records in a bit mask which
 * keys were seen and rejects explicit JSON nulls. When both keys were present it calls the
 * two-argument constructor; otherwise it uses a reflectively cached constructor that takes the
 * mask and fills in defaults for the missing ones. Writing always emits both keys, swipe first.
 */
package com.torradex.actioncards.feed.data.model;

import java.io.IOException;

import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for {@link CardActionType}.
 */
public final class CardActionTypeJsonAdapter extends JsonAdapter<CardActionType> {
  private final JsonReader.Options options;

  /**
   * Created once under the name "swipe" and reused for "overflow", since both keys hold primitive
   * booleans.
   */
  private final JsonAdapter<Boolean> booleanAdapter;

  private volatile Constructor<CardActionType> constructorRef;

  public CardActionTypeJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("swipe", "overflow");
    Intrinsics.checkNotNullExpressionValue(opts, "of(\"swipe\", \"overflow\")");
    this.options = opts;
    JsonAdapter<Boolean> adapter = moshi.adapter(boolean.class, SetsKt.emptySet(), "swipe");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…mptySet(),\n      \"swipe\")");
    this.booleanAdapter = adapter;
  }

  @Override
  public CardActionType fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // false only fills the argument slot; when a key is missing its mask bit stays set and the
      // constructor's own default applies instead.
      Boolean swipe = false;
      Boolean overflow = false;
      reader.beginObject();
      int mask$0 = -1;
      while (reader.hasNext()) {
        int num = reader.selectName(this.options);
        if (num == -1) {
          reader.skipName();
          reader.skipValue();
          continue;
        }
        if (num == 0) {
          swipe = this.booleanAdapter.fromJson(reader);
          // A literal null in the JSON is an error rather than a default, because the property is
          // a non-null boolean.
          if (swipe == null) {
            JsonDataException exception = Util.unexpectedNull("swipe", "swipe", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"swipe\", …e\",\n              reader)");
            throw exception;
          }
          mask$0 = mask$0 & -2;
        }
        if (num == 1) {
          overflow = this.booleanAdapter.fromJson(reader);
          if (overflow == null) {
            JsonDataException exception = Util.unexpectedNull("overflow", "overflow", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"overflow…      \"overflow\", reader)");
            throw exception;
          }
          // Bit 1 is cleared for "overflow" and bit 0 for "swipe"; with both seen the mask is -1 &
          // -2 & -3 = -4.
          mask$0 = mask$0 & -3;
        }
      }
      reader.endObject();
      // Example: {"swipe":true} leaves the mask at -2, so bit 1 is still set and the reflective
      // constructor defaults overflow while taking swipe as true.
      if (mask$0 == -4) {
        return new CardActionType(swipe, overflow);
      } else {
        Constructor<CardActionType> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          // The signature is both booleans, the int mask and the marker type; the trailing null in
          // newInstance fills the marker slot.
          localConstructor = CardActionType.class.getDeclaredConstructor(boolean.class,
              boolean.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "CardActionType::class.ja…his.constructorRef = it }");
        }
        Object object = localConstructor.newInstance(swipe, overflow, mask$0, null);
        Intrinsics.checkNotNullExpressionValue(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (CardActionType) object;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, CardActionType value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("swipe");
    this.booleanAdapter.toJson(writer, value_.getSwipe());
    writer.name("overflow");
    this.booleanAdapter.toJson(writer, value_.getOverflow());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 36 is exactly the length of "GeneratedJsonAdapter(CardActionType)": 20 + 1 + 14 + 1.
    StringBuilder stringBuilder = new StringBuilder(36);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardActionType");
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

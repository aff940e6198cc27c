/*
 * Converts CardContext to and from a JSON object with four string properties, all read and written
 * through one shared string adapter. fromJson matches each key against the options table and
 * records every property it reads by clearing a bit in a mask. It then picks either the plain
 * four-argument constructor or a reflective constructor that also takes that mask. toJson always
 * writes all four names in a fixed order, and sneakyThrow rethrows any throwable from reading or
 * construction without wrapping it.
 */
package com.torradex.actioncards.analytics.model;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CardContextJsonAdapter extends JsonAdapter<CardContext> {
  /**
   * The name order here fixes the indices selectName returns, so cases 0 to 3 in fromJson must
   * stay in this same order.
   */
  private final JsonReader.Options options;

  private final JsonAdapter<String> stringAdapter;

  /**
   * Looked up on the first object with a missing property and reused afterwards. It is volatile so
   * a reference stored by one thread is visible to others; two racing threads may each look it up
   * once.
   */
  private volatile Constructor<CardContext> constructorRef;

  public CardContextJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options =
        JsonReader.Options.of("cardInstanceId", "cardInstanceStatus", "cardPresentation",
        "cardViewState");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"cardInstanceId\",\n   \u2026tation\", \"cardViewState\")");
    this.options = options;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(),
        "cardInstanceId");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl…ySet(), \"cardInstanceId\")");
    this.stringAdapter = stringAdapter;
  }

  @Override
  public String toString() {
    // Capacity 33 is the exact length of "GeneratedJsonAdapter(CardContext)": 21 + 11 + 1.
    StringBuilder builderAction =(new StringBuilder(33))
        .append("GeneratedJsonAdapter(")
        .append("CardContext");
    String result=builderAction.append(')').toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
    return result;
  }

  @Override
  public CardContext fromJson(JsonReader reader) {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      // Starts with every bit set; reading property i clears bit i, so bits that stay set mark
      // properties absent from the JSON.
      int mask0 = -1;
      String cardInstanceId = null;
      String cardInstanceStatus = null;
      String cardPresentation = null;
      String cardViewState = null;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          // -1 means the key matched none of the options; both the name and its value are skipped,
          // so unknown keys are ignored.
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            // If the adapter returns null, null is stored and the bit is still cleared, so the
            // property counts as present.
            cardInstanceId = stringAdapter.fromJson(reader);
            mask0 = mask0 & ~1;
            break;
          case 1:
            cardInstanceStatus = stringAdapter.fromJson(reader);
            mask0 = mask0 & ~2;
            break;
          case 2:
            cardPresentation = stringAdapter.fromJson(reader);
            mask0 = mask0 & ~4;
            break;
          case 3:
            cardViewState = stringAdapter.fromJson(reader);
            mask0 = mask0 & ~8;
            break;
          default:
            break;
        }
      }
      reader.endObject();
      // -16 is -1 with bits 0 to 3 cleared, meaning all four names were read. For example, with
      // cardViewState missing the mask ends at -8, bit 3 stays set, and the else branch runs.
      if (mask0 == -16) {
        return new CardContext(cardInstanceId, cardInstanceStatus, cardPresentation, cardViewState);
      } else {
        // Some properties were absent: use the synthetic defaults constructor with the presence mask
        Constructor<CardContext> constructorRef = this.constructorRef;
        if (constructorRef == null) {
          // The parameter types, followed by the int mask and the marker type, must match the
          // declared constructor exactly, or NoSuchMethodException is rethrown below.
          constructorRef = CardContext.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = constructorRef;
          Intrinsics.checkNotNullExpressionValue(constructorRef, "CardContext::class.java.…his.constructorRef = it }");
        }

        // Properties that were not read are passed as null with their mask bits set, and the
        // trailing null fills the marker parameter.
        Object result = constructorRef.newInstance(cardInstanceId, cardInstanceStatus, cardPresentation, cardViewState, mask0, null);
         Intrinsics.checkNotNullExpressionValue(result, "localConstructor.newInst…torMarker */ null\n      )");
         return (CardContext)result;
      }
    } catch (Throwable thrown) {
      // IOException and the exceptions from getDeclaredConstructor and newInstance pass through
      // unchanged; an exception from the constructor body arrives wrapped by newInstance.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, CardContext value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value fails here, so callers need nullSafe() to write JSON null instead.
    if (value == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("cardInstanceId");
    stringAdapter.toJson(writer, value.getCardInstanceId());
    writer.name("cardInstanceStatus");
    stringAdapter.toJson(writer, value.getCardInstanceStatus());
    writer.name("cardPresentation");
    stringAdapter.toJson(writer, value.getCardPresentation());
    writer.name("cardViewState");
    stringAdapter.toJson(writer, value.getCardViewState());
    writer.endObject();
  }

  // Rethrows any throwable, checked or not, without wrapping it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Converts CardResponseFormat to and from a JSON object with "cardInstanceId", "values" and
 * "streamContainerId". The first two are required and non-null: a literal null fails while
 * reading, and a missing key fails after the object closes. Only streamContainerId may be null or
 * absent, so it alone has a bit in the mask. Whether that key appeared decides between the
 * three-argument constructor and a reflectively cached one that takes the mask and defaults the
 * missing value. Writing always emits all three keys.
 */
package com.torradex.actioncards.feed.data.model;

import java.io.IOException;

import java.lang.reflect.Constructor;
import java.util.Map;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON adapter for {@link CardResponseFormat}.
 */
public final class CardResponseFormatJsonAdapter extends JsonAdapter<CardResponseFormat> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> cardInstanceIdAdapter;

  /**
   * Reads "values" as a map from string keys to whatever the Moshi instance produces for arbitrary
   * JSON values.
   */
  private final JsonAdapter<Map<String, Object>> valuesAdapter;

  /**
   * Kept apart from cardInstanceIdAdapter although both read strings; only results from this one
   * are allowed to be null.
   */
  private final JsonAdapter<String> streamContainerIdAdapter;

  private volatile Constructor<CardResponseFormat> constructorRef;

  public CardResponseFormatJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("cardInstanceId", "values", "streamContainerId");
    Intrinsics.checkNotNullExpressionValue(opts, "of(\"cardInstanceId\", \"va…     \"streamContainerId\")");
    this.options = opts;
    JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "cardInstanceId");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…,\n      \"cardInstanceId\")");
    this.cardInstanceIdAdapter = adapter;
    JsonAdapter<Map<String, Object>> adapter1 = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class), SetsKt.emptySet(), "values");
    Intrinsics.checkNotNullExpressionValue(adapter1, "moshi.adapter(Types.newP…a), emptySet(), \"values\")");
    this.valuesAdapter = adapter1;
    JsonAdapter<String> adapter3 = moshi.adapter(String.class, SetsKt.emptySet(), "streamContainerId");
    Intrinsics.checkNotNullExpressionValue(adapter3, "moshi.adapter(String::cl…t(), \"streamContainerId\")");
    this.streamContainerIdAdapter = adapter3;
  }

  @Override
  public CardResponseFormat fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      // Only bit 2, for streamContainerId, is ever cleared; the required keys are tracked instead
      // by their locals staying null.
      int mask$0 = -1;
      String cardInstanceId = null;
      Map<String, Object> values = null;
      String streamContainerId = null;
      while (reader.hasNext()) {
        int num = reader.selectName(this.options);
        if (num == -1) {
          reader.skipName();
          reader.skipValue();
          continue;
        }
        if (num == 0) {
          cardInstanceId = this.cardInstanceIdAdapter.fromJson(reader);
          if (cardInstanceId == null) {
            JsonDataException exception = Util.unexpectedNull("cardInstanceId",
                "cardInstanceId", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"cardInst…\"cardInstanceId\", reader)");
            throw exception;
          }
        }
        if (num == 1) {
          values = this.valuesAdapter.fromJson(reader);
          if (values == null) {
            JsonDataException exception = Util.unexpectedNull("values", "values", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"values\",…        \"values\", reader)");
            throw exception;
          }
        }
        if (num == 2) {
          streamContainerId = this.streamContainerIdAdapter.fromJson(reader);
          // -1 & -5 = -5 turns bit 2 off; an explicit JSON null also clears it, so a null
          // streamContainerId counts as supplied and reaches the constructor as null instead of
          // the default.
          mask$0 = mask$0 & -5;
        }
      }
      reader.endObject();
      // -5 means streamContainerId was given, so the plain constructor is used once the required
      // pair is confirmed; cardInstanceId is checked before values, so an object missing both
      // reports cardInstanceId.
      if (mask$0 == -5) {
        if (cardInstanceId == null) {
          JsonDataException exception = Util.missingProperty("cardInstanceId", "cardInstanceId", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
          throw exception;
        } else if (values == null) {
          JsonDataException exception = Util.missingProperty("values", "values", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"values\", \"values\", reader)");
          throw exception;
        } else {
          return new CardResponseFormat(cardInstanceId, values, streamContainerId);
        }
      } else {
        // Reached when streamContainerId was absent and the mask is still -1; the constructor is
        // looked up on first use and cached for later reads.
        Constructor<CardResponseFormat> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = CardResponseFormat.class.getDeclaredConstructor(String.class,
              Map.class, String.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "CardResponseFormat::clas…his.constructorRef = it }");
        }
        // The required properties are still enforced on this path, after the constructor lookup.
        if (cardInstanceId == null) {
          JsonDataException exception = Util.missingProperty("cardInstanceId", "cardInstanceId", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"cardIns…\"cardInstanceId\", reader)");
          throw exception;
        }
        if (values == null) {
          JsonDataException exception = Util.missingProperty("values", "values", reader);
          Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"values\", \"values\", reader)");
          throw exception;
        }
        // Argument order matches the looked-up signature: the three values, the int mask, then
        // null for the marker parameter.
        Object[] args = {
          cardInstanceId,
          values,
          streamContainerId,
          mask$0,
          null
        };
        Object object = localConstructor.newInstance(args);
        Intrinsics.checkNotNullExpressionValue(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (CardResponseFormat) object;
      }
    } catch (Throwable throwable) {
      // IOExceptions, data errors and reflective failures all pass out as thrown, without
      // wrapping.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, CardResponseFormat value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    // All three keys are written even when streamContainerId is null; how the writer emits that
    // null is left to the writer.
    writer.beginObject();
    writer.name("cardInstanceId");
    this.cardInstanceIdAdapter.toJson(writer, value_.getCardInstanceId());
    writer.name("values");
    this.valuesAdapter.toJson(writer, value_.getValues());
    writer.name("streamContainerId");
    this.streamContainerIdAdapter.toJson(writer, value_.getStreamContainerId());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 40 is exactly the length of "GeneratedJsonAdapter(CardResponseFormat)": 20 + 1 + 18 + 1.
    StringBuilder stringBuilder = new StringBuilder(40);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardResponseFormat");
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

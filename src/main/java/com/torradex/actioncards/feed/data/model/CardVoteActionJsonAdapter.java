/*
 * Converts CardVoteAction to and from a JSON object with a single boolean "overflow" key. Reading
 * ignores unknown keys and rejects a literal null. A one-bit mask records whether "overflow"
 * appeared: if it did, the one-argument constructor is called; if not, a reflectively cached
 * constructor defaults it. Writing always emits the key.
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
 * JSON adapter for {@link CardVoteAction}.
 */
public final class CardVoteActionJsonAdapter extends JsonAdapter<CardVoteAction> {
  private final JsonReader.Options options;

  private final JsonAdapter<Boolean> overflowAdapter;

  /**
   * Filled on the first read without "overflow" and reused by later reads; volatile makes the
   * stored reference visible across threads.
   */
  private volatile Constructor<CardVoteAction> constructorRef;

  public CardVoteActionJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options opts = JsonReader.Options.of("overflow");
    Intrinsics.checkNotNullExpressionValue(opts, "of(\"overflow\")");
    this.options = opts;
    JsonAdapter<Boolean> adapter = moshi.adapter(boolean.class, SetsKt.emptySet(), "overflow");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…ySet(),\n      \"overflow\")");
    this.overflowAdapter = adapter;
  }

  @Override
  public CardVoteAction fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // The false only fills the slot: if the key never appears, bit 0 stays set and the
      // constructor's own default replaces it.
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
          overflow = this.overflowAdapter.fromJson(reader);
          if (overflow == null) {
            JsonDataException exception = Util.unexpectedNull("overflow", "overflow", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"overflow…      \"overflow\", reader)");
            throw exception;
          }
          // -1 & -2 = -2 clears bit 0; repeating the key keeps the mask at -2 and keeps only the
          // last value.
          mask$0 = mask$0 & -2;
        }
      }
      reader.endObject();
      // Example: {"overflow":true} gives -2 and the direct call, while {} keeps -1, so the
      // mask-taking constructor receives (false, -1, null) and defaults overflow.
      if (mask$0 == -2) {
        return new CardVoteAction(overflow);
      } else {
        Constructor<CardVoteAction> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = CardVoteAction.class.getDeclaredConstructor(boolean.class, int.class,
              Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "CardVoteAction::class.ja…his.constructorRef = it }");
        }
        // The trailing null fills the marker parameter whose type sets this constructor's
        // signature apart from the plain one.
        Object object = localConstructor.newInstance(overflow, mask$0, null);
        Intrinsics.checkNotNullExpressionValue(object, "localConstructor.newInst…torMarker */ null\n      )");
        return (CardVoteAction) object;
      }
    } catch (Throwable throwable) {
      // Checked and unchecked failures alike are passed on as the same object through rethrow.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, CardVoteAction value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("overflow");
    this.overflowAdapter.toJson(writer, value_.getOverflow());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 36 is exactly the length of "GeneratedJsonAdapter(CardVoteAction)": 20 + 1 + 14 + 1.
    StringBuilder stringBuilder = new StringBuilder(36);
    stringBuilder.append("GeneratedJsonAdapter").append('(');
    stringBuilder.append("CardVoteAction");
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

/*
 * Reads and writes a StreamContext as a JSON object with four properties: three integers and one
 * string. The constructor builds the name table and the two value adapters once. fromJson walks
 * the object and records in a bitmask which properties it saw. It then calls the four-argument
 * constructor directly, or, when any property was missing, a reflective constructor that fills the
 * gaps with defaults. toJson always writes all four names in a fixed order.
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

public final class StreamContextJsonAdapter extends JsonAdapter<StreamContext> {
   /**
    * Name table whose order fixes the indexes selectName returns: 0 cardPositionInStream, 1
    * streamLength, 2 streamLengthVisible, 3 displayMode.
    */
   private final JsonReader.Options options;
   private final JsonAdapter<Integer> integerAdapter;
   private final JsonAdapter<String> stringAdapter;
   /**
    * Holds the reflective constructor, looked up on the first parse that lacks a property;
    * volatile so a value cached by one thread is visible to the others.
    */
   private volatile Constructor<StreamContext> constructorRef;

   public StreamContextJsonAdapter(Moshi moshi) {
      super();
      JsonReader.Options readerOptions = JsonReader.Options.of("cardPositionInStream", "streamLength", "streamLengthVisible", "displayMode");
      this.options = readerOptions;
      // One Integer adapter serves all three integer properties, so only two adapters are resolved
      // from Moshi.
      JsonAdapter adapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "cardPositionInStream");
      this.integerAdapter = adapter;
      adapter = moshi.adapter(String.class, SetsKt.emptySet(), "displayMode");
      this.stringAdapter = adapter;
   }

   @Override
   public StreamContext fromJson(JsonReader reader) throws IOException {
      try {
         reader.beginObject();
         // Each cleared bit marks a property that was present in the JSON
         int mask = -1;
         Integer cardPositionInStream = null;
         Integer streamLength = null;
         Integer streamLengthVisible = null;
         String displayMode = null;

         while(reader.hasNext()) {
            // Unknown names come back as -1 and are skipped together with their values; a name
            // that appears twice overwrites the earlier value.
            switch (reader.selectName(this.options)) {
               case -1:
                  reader.skipName();
                  reader.skipValue();
                  break;
               case 0:
                  cardPositionInStream = this.integerAdapter.fromJson(reader);
                  // The bit is cleared whatever value the adapter returned, so presence is tracked
                  // separately from the value itself.
                  mask &= -2;
                  break;
               case 1:
                  streamLength = this.integerAdapter.fromJson(reader);
                  mask &= -3;
                  break;
               case 2:
                  streamLengthVisible = this.integerAdapter.fromJson(reader);
                  mask &= -5;
                  break;
               case 3:
                  displayMode = this.stringAdapter.fromJson(reader);
                  mask &= -9;
            }
         }

         reader.endObject();
         // Clearing bits 0 to 3 turns -1 into -16, meaning every property was present. If only
         // displayMode is missing, the mask stops at -8 (bit 3 still set), so the reflective
         // branch runs.
         if (mask == -16) {
            return new StreamContext(cardPositionInStream, streamLength, streamLengthVisible, displayMode);
         } else {
            Constructor<StreamContext> localConstructor = this.constructorRef;
            if (localConstructor == null) {
               // Kotlin's synthetic defaults constructor takes the values, the mask and a marker;
               // each set bit tells it to use that parameter's default instead of the null passed
               // here.
               localConstructor = StreamContext.class.getDeclaredConstructor(Integer.class, Integer.class, Integer.class, String.class, int.class, Util.DEFAULT_CONSTRUCTOR_MARKER);
               this.constructorRef = localConstructor;
            }

            StreamContext streamContext = localConstructor.newInstance(cardPositionInStream, streamLength, streamLengthVisible, displayMode, mask, null);
            return streamContext;
         }
      } catch (Throwable thrown) {
         // Any Throwable, including checked reflection exceptions, propagates as itself rather
         // than wrapped.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void toJson(JsonWriter writer, StreamContext value_) throws IOException {
      if (value_ == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("cardPositionInStream");
         this.integerAdapter.toJson(writer, value_.getCardPositionInStream());
         writer.name("streamLength");
         this.integerAdapter.toJson(writer, value_.getStreamLength());
         writer.name("streamLengthVisible");
         this.integerAdapter.toJson(writer, value_.getStreamLengthVisible());
         writer.name("displayMode");
         this.stringAdapter.toJson(writer, value_.getDisplayMode());
         writer.endObject();
      }
   }

   @Override
   public String toString() {
      // Capacity 35 is exactly the length of the finished text
      // GeneratedJsonAdapter(StreamContext).
      StringBuilder builder = new StringBuilder(35);
      builder.append("GeneratedJsonAdapter(");
      builder.append("StreamContext");
      builder.append(')');
      String result = builder.toString();
      return result;
   }

   // Rethrows any exception, checked or not, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable propagates unchanged and no
      // RuntimeException is ever returned; callers write throw sneakyThrow(...) only to satisfy
      // the compiler.
      throw (T) thrown;
   }
}

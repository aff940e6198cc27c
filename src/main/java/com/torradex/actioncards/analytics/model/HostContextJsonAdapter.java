/*
 * Reads and writes HostContext, which has no properties. fromJson consumes a JSON object, discards
 * every key and value, and returns a new empty instance, while toJson writes an empty object {}.
 */
package com.torradex.actioncards.analytics.model;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import kotlin.jvm.internal.Intrinsics;

public final class HostContextJsonAdapter extends JsonAdapter<HostContext> {
   private final JsonReader.Options options;

   public HostContextJsonAdapter(Moshi moshi) {
      Intrinsics.checkNotNullParameter(moshi, "moshi");
      // With no names in the table, selectName returns -1 for every key, so all input goes through
      // the skip case.
      JsonReader.Options options = JsonReader.Options.of();
      Intrinsics.checkNotNullExpressionValue(options, "of()");
      this.options = options;
   }

   @Override
   public String toString() {
      // 33 is the length of "GeneratedJsonAdapter(HostContext)": 21 + 11 + 1.
      StringBuilder builder = (new StringBuilder(33)).append("GeneratedJsonAdapter(").append("HostContext");
      builder = builder.append(')');
      String result = builder.toString();
      Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
      return result;
   }

   @Override
   public HostContext fromJson(JsonReader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();

      while(reader.hasNext()) {
         switch(reader.selectName(this.options)) {
         case -1:
            reader.skipName();
            reader.skipValue();
            break;
         case 0:
         default:
            break;
         }
      }

      // endObject must follow the skip loop so the reader ends up positioned after the closing
      // brace.
      reader.endObject();
      return new HostContext();
   }

   @Override
   public void toJson(JsonWriter writer, HostContext value) throws IOException {
      Intrinsics.checkNotNullParameter(writer, "writer");
      // Null is rejected here; nullSafe() is needed to write JSON null.
      if (value == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.endObject();
      }
   }
}

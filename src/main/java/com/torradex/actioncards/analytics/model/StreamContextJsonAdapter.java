package com.torradex.actioncards.analytics.model;

import java.lang.reflect.Constructor;

import jk.h_2;
import jk.m_2;
import jk.r_2;
import jk.u_2;

import lk.b_2;

import pl.m0_2;

/**
 * Reads and writes StreamContext as a JSON object with four properties. The JSON names differ from
 * the getters: getCardPosition is written as "cardPositionInStream" and getVisibleStreamLength as
 * "streamLengthVisible".
 */
public final class StreamContextJsonAdapter extends h_2<StreamContext> {
   private final m_2.a_2 options;
   private final h_2<Integer> integerAdapter;
   private final h_2<String> stringAdapter;
   private volatile Constructor<StreamContext> constructorRef;

   public StreamContextJsonAdapter(u_2 moshi) {
      super();
      // The order of these names fixes the indices 0–3 matched in c(). i() writes the same names,
      // so both places must change together.
      m_2.a_2 readerOptions = m_2.a_2.a("cardPositionInStream", "streamLength", "streamLengthVisible", "displayMode");
      this.options = readerOptions;
      // One Integer adapter serves all three Integer properties.
      h_2 adapter = moshi.f(Integer.class, m0_2.b(), "cardPositionInStream");
      this.integerAdapter = adapter;
      adapter = moshi.f(String.class, m0_2.b(), "displayMode");
      this.stringAdapter = adapter;
   }

   @Override
   public StreamContext c(m_2 reader) {
      try {
         reader.f();
         // Each cleared bit marks a property that was present in the JSON
         int mask = -1;
         Integer cardPositionInStream = null;
         Integer streamLength = null;
         Integer streamLengthVisible = null;
         String displayMode = null;

         while(reader.w()) {
            switch (reader.n0(this.options)) {
               case -1:
                  reader.x0();
                  reader.y0();
                  break;
               // Each case clears one bit: -2, -3, -5 and -9 are ~1, ~2, ~4 and ~8.
               case 0:
                  cardPositionInStream = this.integerAdapter.c(reader);
                  mask &= -2;
                  break;
               case 1:
                  streamLength = this.integerAdapter.c(reader);
                  mask &= -3;
                  break;
               case 2:
                  streamLengthVisible = this.integerAdapter.c(reader);
                  mask &= -5;
                  break;
               case 3:
                  displayMode = this.stringAdapter.c(reader);
                  mask &= -9;
            }
         }

         reader.r();
         // -16 means bits 0–3 are all cleared, so every property was present. With only
         // cardPositionInStream and displayMode present, the mask is -10 (bits 1 and 2 still set),
         // and the reflective path below runs.
         if (mask == -16) {
            return new StreamContext(cardPositionInStream, streamLength, streamLengthVisible, displayMode);
         } else {
            // The constructor is looked up once and then reused from the volatile field. Threads
            // racing here may each look it up and store an equivalent Constructor.
            Constructor<StreamContext> localConstructor = this.constructorRef;
            if (localConstructor == null) {
               localConstructor = StreamContext.class.getDeclaredConstructor(Integer.class, Integer.class, Integer.class, String.class, int.class, b_2.c);
               this.constructorRef = localConstructor;
            }

            // Set bits in mask mark the properties absent from the JSON. The last argument is
            // always null.
            StreamContext streamContext = localConstructor.newInstance(cardPositionInStream, streamLength, streamLengthVisible, displayMode, mask, null);
            return streamContext;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void i(r_2 writer, StreamContext value_) {
      if (value_ == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         // All four names are written, in this fixed order, whatever the values are.
         writer.g();
         writer.I("cardPositionInStream");
         this.integerAdapter.i(writer, value_.getCardPosition());
         writer.I("streamLength");
         this.integerAdapter.i(writer, value_.getStreamLength());
         writer.I("streamLengthVisible");
         this.integerAdapter.i(writer, value_.getVisibleStreamLength());
         writer.I("displayMode");
         this.stringAdapter.i(writer, value_.getDisplayMode());
         writer.D();
      }
   }

   @Override
   public String toString() {
      // Capacity 35 is the exact result length: 21 for "GeneratedJsonAdapter(", 13 for
      // "StreamContext" and 1 for ")".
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
      throw (T) thrown;
   }
}

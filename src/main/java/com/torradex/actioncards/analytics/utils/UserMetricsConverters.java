package com.torradex.actioncards.analytics.utils;

import com.torradex.actioncards.feed.lib.SingleToArray;

import java.util.List;

import jk.f_2;
import jk.h_2;
import jk.u_2;
import jk.x_2;
import jk.y_2;

import pl.n_2;

/**
 * Converts List<String> to and from JSON text. Null maps to null in both directions.
 */
public final class UserMetricsConverters {
   private final u_2 moshi;

   public UserMetricsConverters() {
      // One built instance is kept. Each conversion still looks up its List<String> adapter.
      u_2 builtMoshi = (new u_2.b_2()).c(SingleToArray.Adapter.FACTORY).d();
      this.moshi = builtMoshi;
   }

   @f_2
   public final List<String> fromJson(String json) {
      if (json == null) {
         return null;
      } else {
         h_2 adapter = this.moshi.d(y_2.j(List.class, String.class));
         Object parsed = adapter.b(json);
         // A null parse result is replaced by n_2.g() rather than returned.
         if (parsed == null) {
            parsed = n_2.g();
         }

         return (List<String>)parsed;
      }
   }

   @x_2
   public final String toJson(List<String> objectData) {
      if (objectData == null) {
         return null;
      } else {
         h_2 adapter = this.moshi.d(y_2.j(List.class, String.class));
         String json = adapter.h(objectData);
         return json;
      }
   }
}

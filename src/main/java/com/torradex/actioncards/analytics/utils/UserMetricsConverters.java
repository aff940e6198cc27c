/*
 * Converts between a JSON string and a List<String> through a private Moshi instance with the
 * SingleToArray adapter factory registered. fromJson parses and toJson serializes, and both return
 * null for a null input.
 */
package com.torradex.actioncards.analytics.utils;

import com.torradex.actioncards.feed.lib.SingleToArray;

import java.io.IOException;
import java.util.List;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.squareup.moshi.Types;

import kotlin.collections.CollectionsKt;

public final class UserMetricsConverters {
   private final Moshi moshi;

   public UserMetricsConverters() {
      Moshi builtMoshi = (new Moshi.Builder()).add(SingleToArray.SingleToArrayJsonAdapter.FACTORY).build();
      this.moshi = builtMoshi;
   }

   @FromJson
   public final List<String> fromJson(String json) {
      if (json == null) {
         return null;
      } else {
         JsonAdapter adapter = this.moshi.adapter(Types.newParameterizedType(List.class, String.class));
         Object parsed;
         try {
            parsed = adapter.fromJson(json);
         } catch (IOException e) {
            // IOException is checked, so it is rewrapped as the unchecked JsonDataException, which
            // this method can throw without declaring it.
            throw new JsonDataException(e);
         }
         // A JSON literal null parses to null and becomes an empty list, so only a null input
         // string yields null. For example, "null" gives [] while ["a"] gives [a].
         if (parsed == null) {
            parsed = CollectionsKt.emptyList();
         }

         return (List<String>)parsed;
      }
   }

   @ToJson
   public final String toJson(List<String> objectData) {
      if (objectData == null) {
         return null;
      } else {
         JsonAdapter adapter = this.moshi.adapter(Types.newParameterizedType(List.class, String.class));
         String json = adapter.toJson(objectData);
         return json;
      }
   }
}

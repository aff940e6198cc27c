package com.torradex.actioncards.analytics.db;

import androidx.room.i0_2;
import androidx.room.j0_2;
import androidx.room.p_2;

import meltevex.global.AnalyticsEventDaoImpl;
import meltevex.global.AnalyticsEventStore;

import f4.g_2;

import h4.i_2;
import h4.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AACAnalyticsDatabase_Impl extends AACAnalyticsDatabase {
   /**
    * Volatile so that the unsynchronized first check in analyticsDao sees a fully built store.
    */
   private volatile AnalyticsEventStore _analyticsEventStore;

   @Override
   public AnalyticsEventStore analyticsDao() {
      AnalyticsEventStore store;
      // Double-checked locking: the fast path skips the lock, and the second check inside ensures
      // only one AnalyticsEventDaoImpl is ever created.
      if(this._analyticsEventStore != null) {
         return this._analyticsEventStore;
      }
      synchronized(this) {
         if(this._analyticsEventStore == null) {
            this._analyticsEventStore = new AnalyticsEventDaoImpl(this);
         }
         store = this._analyticsEventStore;
      }
      return store;
   }

   @Override
   protected p_2 g() {
      return new p_2(this, new HashMap(0), new HashMap(0), "analytics_event");
   }

   @Override
   protected h4.j_2 h(androidx.room.j_2 configuration) {
      j0_2 callback = new j0_2(configuration, new j0_2.a_2(6) {
         @Override
         public void a(i_2 db) {
            // Identifier is the primary key. Every column, type and NOT NULL flag here must match
            // the expected map in g, or the comparison there fails.
            db.z("CREATE TABLE IF NOT EXISTS `analytics_event` (`siteId` TEXT NOT NULL, `eventName` TEXT NOT NULL, `userId` TEXT NOT NULL, `customEventProperties` TEXT, `identifier` TEXT NOT NULL, `eventType` TEXT, `timestamp` TEXT NOT NULL, `subviewId` TEXT, `subviewTitle` TEXT, `subviewLevel` INTEGER, `linkMethod` TEXT, `url` TEXT, `payload` TEXT, `detail` TEXT, `resolvedVariables` TEXT, `reason` TEXT, `message` TEXT, `source` TEXT, `path` TEXT, `statusCode` INTEGER, `cardPositionInStream` INTEGER, `streamLength` INTEGER, `streamLengthVisible` INTEGER, `displayMode` TEXT, `cardInstanceId` TEXT, `cardInstanceStatus` TEXT, `cardPresentation` TEXT, `cardViewState` TEXT, `userLocalTimestamp` TEXT NOT NULL, `containerId` TEXT, PRIMARY KEY(`identifier`))");
            db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash must equal the first string passed after the delegate below; change both
            // together.
            db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'1f587fe768764425ee703aaefbbf045f\')");
         }

         @Override
         public void b(i_2 db) {
            db.z("DROP TABLE IF EXISTS `analytics_event`");
            // The callback list h may be null; its entries are notified in list order after the
            // table is dropped.
            if(AACAnalyticsDatabase_Impl.this.h != null) {
               int size = AACAnalyticsDatabase_Impl.this.h.size();
               for(int i = 0; i < size; ++i) {
                  ((i0_2.b_2)AACAnalyticsDatabase_Impl.this.h.get(i)).b(db);
               }
            }
         }

         @Override
         protected void c(i_2 db) {
            if(AACAnalyticsDatabase_Impl.this.h != null) {
               int size = AACAnalyticsDatabase_Impl.this.h.size();
               for(int i = 0; i < size; ++i) {
                  ((i0_2.b_2)AACAnalyticsDatabase_Impl.this.h.get(i)).a(db);
               }
            }
         }

         @Override
         public void d(i_2 db) {
            // The database is stored and v runs before callbacks, so they already see it as open.
            AACAnalyticsDatabase_Impl.this.a = db;
            AACAnalyticsDatabase_Impl.this.v(db);
            if(AACAnalyticsDatabase_Impl.this.h != null) {
               int size = AACAnalyticsDatabase_Impl.this.h.size();
               for(int i = 0; i < size; ++i) {
                  ((i0_2.b_2)AACAnalyticsDatabase_Impl.this.h.get(i)).c(db);
               }
            }
         }

         @Override
         public void e(i_2 db) {
         }

         @Override
         public void f(i_2 db) {
            f4.c_2.b(db);
         }

         // Compares the expected table schema with the one found in the database.
         @Override
         protected j0_2.b_2 g(i_2 db) {
            // Capacity 30 equals the column count. The boolean mirrors NOT NULL, and the fourth
            // argument is 1 only for identifier, the primary key column.
            Map columns = new HashMap(30);
            columns.put("siteId", new g_2.a_2("siteId", "TEXT", true, 0, null, 1));
            columns.put("eventName", new g_2.a_2("eventName", "TEXT", true, 0, null, 1));
            columns.put("userId", new g_2.a_2("userId", "TEXT", true, 0, null, 1));
            columns.put("customEventProperties", new g_2.a_2("customEventProperties", "TEXT", false, 0, null, 1));
            columns.put("identifier", new g_2.a_2("identifier", "TEXT", true, 1, null, 1));
            columns.put("eventType", new g_2.a_2("eventType", "TEXT", false, 0, null, 1));
            columns.put("timestamp", new g_2.a_2("timestamp", "TEXT", true, 0, null, 1));
            columns.put("subviewId", new g_2.a_2("subviewId", "TEXT", false, 0, null, 1));
            columns.put("subviewTitle", new g_2.a_2("subviewTitle", "TEXT", false, 0, null, 1));
            columns.put("subviewLevel", new g_2.a_2("subviewLevel", "INTEGER", false, 0, null, 1));
            columns.put("linkMethod", new g_2.a_2("linkMethod", "TEXT", false, 0, null, 1));
            columns.put("url", new g_2.a_2("url", "TEXT", false, 0, null, 1));
            columns.put("payload", new g_2.a_2("payload", "TEXT", false, 0, null, 1));
            columns.put("detail", new g_2.a_2("detail", "TEXT", false, 0, null, 1));
            columns.put("resolvedVariables", new g_2.a_2("resolvedVariables", "TEXT", false, 0, null, 1));
            columns.put("reason", new g_2.a_2("reason", "TEXT", false, 0, null, 1));
            columns.put("message", new g_2.a_2("message", "TEXT", false, 0, null, 1));
            columns.put("source", new g_2.a_2("source", "TEXT", false, 0, null, 1));
            columns.put("path", new g_2.a_2("path", "TEXT", false, 0, null, 1));
            columns.put("statusCode", new g_2.a_2("statusCode", "INTEGER", false, 0, null, 1));
            columns.put("cardPositionInStream", new g_2.a_2("cardPositionInStream", "INTEGER", false, 0, null, 1));
            columns.put("streamLength", new g_2.a_2("streamLength", "INTEGER", false, 0, null, 1));
            columns.put("streamLengthVisible", new g_2.a_2("streamLengthVisible", "INTEGER", false, 0, null, 1));
            columns.put("displayMode", new g_2.a_2("displayMode", "TEXT", false, 0, null, 1));
            columns.put("cardInstanceId", new g_2.a_2("cardInstanceId", "TEXT", false, 0, null, 1));
            columns.put("cardInstanceStatus", new g_2.a_2("cardInstanceStatus", "TEXT", false, 0, null, 1));
            columns.put("cardPresentation", new g_2.a_2("cardPresentation", "TEXT", false, 0, null, 1));
            columns.put("cardViewState", new g_2.a_2("cardViewState", "TEXT", false, 0, null, 1));
            columns.put("userLocalTimestamp", new g_2.a_2("userLocalTimestamp", "TEXT", true, 0, null, 1));
            columns.put("containerId", new g_2.a_2("containerId", "TEXT", false, 0, null, 1));
            // The expected schema declares no foreign keys and no indices.
            Set foreignKeys = new HashSet(0);
            Set indices = new HashSet(0);
            g_2 expected = new g_2("analytics_event", columns, foreignKeys, indices);
            g_2 existing = g_2.a(db, "analytics_event");
            // On a mismatch the message lists both the expected and the found schema. A match
            // carries no message.
            return expected.equals(existing) ? new j0_2.b_2(true, null) : new j0_2.b_2(false, "analytics_event(com.torradex.actioncards.analytics.model.AnalyticsEvent).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
         }
      }, "1f587fe768764425ee703aaefbbf045f", "caf53599c30ed8b53110ff5115dc8e85");
      // Builds the helper from the configuration's fields, with the delegate above as its
      // callback.
      return configuration.a.a(j_2.b_2.a(configuration.b).c(configuration.c).b(callback).a());
   }

   @Override
   public List j(Map map) {
      // Returns an empty list for any map given.
      return Arrays.asList();
   }

   @Override
   public Set o() {
      return new HashSet();
   }

   @Override
   protected Map p() {
      Map map = new HashMap();
      // AnalyticsEventStore is the only DAO registered here.
      map.put(AnalyticsEventStore.class, AnalyticsEventDaoImpl.getEmptyClassList());
      return map;
   }
}

/*
 * Provides the Room database for a single `analytics_event` table at schema version 6.
 * `createOpenHelper` wires a delegate that creates, drops and validates that table and forwards
 * lifecycle events to registered callbacks. `analyticsDao` lazily builds one shared
 * `AnalyticsEventDaoImpl` bound to this database. `clearAllTables` empties the table inside a
 * transaction, and the invalidation tracker watches the same table name so observers of it are
 * notified of changes.
 */
package com.torradex.actioncards.analytics.db;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

import meltevex.global.AnalyticsEventDaoImpl;
import meltevex.global.AnalyticsEventStore;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;

public final class AACAnalyticsDatabase_Impl extends AACAnalyticsDatabase {
   /**
    * Holds the single DAO instance; volatile so a thread that sees it non-null on the unlocked
    * fast path also sees a fully built object.
    */
   private volatile AnalyticsEventStore _analyticsEventStore;

   @Override
   public AnalyticsEventStore analyticsDao() {
      AnalyticsEventStore store;
      // Fast path: once the DAO exists, callers skip the lock entirely.
      if(this._analyticsEventStore != null) {
         return this._analyticsEventStore;
      }
      synchronized(this) {
         // The second check under the lock stops two threads that both passed the first check from
         // each creating a DAO.
         if(this._analyticsEventStore == null) {
            this._analyticsEventStore = new AnalyticsEventDaoImpl(this);
         }
         store = this._analyticsEventStore;
      }
      return store;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Empty maps mean no shadow tables and no views, so only `analytics_event` itself is tracked
      // for invalidation.
      return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "analytics_event");
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The 6 is the schema version; `RoomOpenHelper` compares it and the identity hash passed
      // below with what is stored in the file to decide between create, migrate or validate.
      RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
         @Override
         public void createAllTables(SupportSQLiteDatabase db) {
            // `identifier` is the primary key, so inserting a second row with the same identifier
            // conflicts; five other columns are NOT NULL and the rest accept null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `analytics_event` (`siteId` TEXT NOT NULL, `eventName` TEXT NOT NULL, `userId` TEXT NOT NULL, `customEventProperties` TEXT, `identifier` TEXT NOT NULL, `eventType` TEXT, `timestamp` TEXT NOT NULL, `subviewId` TEXT, `subviewTitle` TEXT, `subviewLevel` INTEGER, `linkMethod` TEXT, `url` TEXT, `payload` TEXT, `detail` TEXT, `resolvedVariables` TEXT, `reason` TEXT, `message` TEXT, `source` TEXT, `path` TEXT, `statusCode` INTEGER, `cardPositionInStream` INTEGER, `streamLength` INTEGER, `streamLengthVisible` INTEGER, `displayMode` TEXT, `cardInstanceId` TEXT, `cardInstanceStatus` TEXT, `cardPresentation` TEXT, `cardViewState` TEXT, `userLocalTimestamp` TEXT NOT NULL, `containerId` TEXT, PRIMARY KEY(`identifier`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Records the identity hash that matches the first hash passed to the `RoomOpenHelper`
            // constructor, so a later open can tell whether the stored schema is the expected one.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'1f587fe768764425ee703aaefbbf045f\')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase db) {
            // Called for destructive migration; callbacks are told only after the table is gone.
            db.execSQL("DROP TABLE IF EXISTS `analytics_event`");
            if(AACAnalyticsDatabase_Impl.this.mCallbacks != null) {
               int size = AACAnalyticsDatabase_Impl.this.mCallbacks.size();
               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)AACAnalyticsDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
               }
            }
         }

         @Override
         public void onCreate(SupportSQLiteDatabase db) {
            if(AACAnalyticsDatabase_Impl.this.mCallbacks != null) {
               int size = AACAnalyticsDatabase_Impl.this.mCallbacks.size();
               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)AACAnalyticsDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase db) {
            // The database is stored before the tracker is initialised and before `onOpen`
            // callbacks run, so both can already use it.
            AACAnalyticsDatabase_Impl.this.mDatabase = db;
            AACAnalyticsDatabase_Impl.this.internalInitInvalidationTracker(db);
            if(AACAnalyticsDatabase_Impl.this.mCallbacks != null) {
               int size = AACAnalyticsDatabase_Impl.this.mCallbacks.size();
               for(int i = 0; i < size; ++i) {
                  ((RoomDatabase.Callback)AACAnalyticsDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
               }
            }
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Runs before any migration step, removing FTS sync triggers so migrations do not trip
            // over them.
            DBUtil.dropFtsSyncTriggers(db);
         }

         // Compares the expected table schema with the one found in the database.
         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Each `Column` is given the name, the SQL type, NOT NULL, the primary-key position (0
            // means not part of the key, and only `identifier` has 1), no default value, and
            // created-from 1. The 30 entries must match the CREATE TABLE statement column for
            // column, or validation fails.
            Map columns = new HashMap(30);
            columns.put("siteId", new TableInfo.Column("siteId", "TEXT", true, 0, null, 1));
            columns.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0, null, 1));
            columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
            columns.put("customEventProperties", new TableInfo.Column("customEventProperties", "TEXT", false, 0, null, 1));
            columns.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
            columns.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, 1));
            columns.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
            columns.put("subviewId", new TableInfo.Column("subviewId", "TEXT", false, 0, null, 1));
            columns.put("subviewTitle", new TableInfo.Column("subviewTitle", "TEXT", false, 0, null, 1));
            columns.put("subviewLevel", new TableInfo.Column("subviewLevel", "INTEGER", false, 0, null, 1));
            columns.put("linkMethod", new TableInfo.Column("linkMethod", "TEXT", false, 0, null, 1));
            columns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
            columns.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
            columns.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, 1));
            columns.put("resolvedVariables", new TableInfo.Column("resolvedVariables", "TEXT", false, 0, null, 1));
            columns.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, 1));
            columns.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
            columns.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
            columns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
            columns.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", false, 0, null, 1));
            columns.put("cardPositionInStream", new TableInfo.Column("cardPositionInStream", "INTEGER", false, 0, null, 1));
            columns.put("streamLength", new TableInfo.Column("streamLength", "INTEGER", false, 0, null, 1));
            columns.put("streamLengthVisible", new TableInfo.Column("streamLengthVisible", "INTEGER", false, 0, null, 1));
            columns.put("displayMode", new TableInfo.Column("displayMode", "TEXT", false, 0, null, 1));
            columns.put("cardInstanceId", new TableInfo.Column("cardInstanceId", "TEXT", false, 0, null, 1));
            columns.put("cardInstanceStatus", new TableInfo.Column("cardInstanceStatus", "TEXT", false, 0, null, 1));
            columns.put("cardPresentation", new TableInfo.Column("cardPresentation", "TEXT", false, 0, null, 1));
            columns.put("cardViewState", new TableInfo.Column("cardViewState", "TEXT", false, 0, null, 1));
            columns.put("userLocalTimestamp", new TableInfo.Column("userLocalTimestamp", "TEXT", true, 0, null, 1));
            columns.put("containerId", new TableInfo.Column("containerId", "TEXT", false, 0, null, 1));
            Set foreignKeys = new HashSet(0);
            Set indices = new HashSet(0);
            TableInfo expected = new TableInfo("analytics_event", columns, foreignKeys, indices);
            // Reads the table's real shape from the open database for comparison.
            TableInfo existing = TableInfo.read(db, "analytics_event");
            // Comparison covers columns, foreign keys and indices; on a mismatch the message lists
            // both shapes and the open is stopped with that message.
            return expected.equals(existing) ? new RoomOpenHelper.ValidationResult(true, null) : new RoomOpenHelper.ValidationResult(false, "analytics_event(com.torradex.actioncards.analytics.model.AnalyticsEvent).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
         }
      }, "1f587fe768764425ee703aaefbbf045f", "caf53599c30ed8b53110ff5115dc8e85");
      // The configured factory builds the helper under the configured database name, with the
      // delegate above as its callback.
      return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build());
   }

   @Override
   public List getAutoMigrations(Map map) {
      // No automatic migrations are declared, so upgrades rely on whatever migrations the builder
      // configuration supplies.
      return Arrays.asList();
   }

   @Override
   public Set getRequiredAutoMigrationSpecs() {
      return new HashSet();
   }

   @Override
   protected Map getRequiredTypeConverters() {
      Map map = new HashMap();
      // Registers the converter class list reported by `AnalyticsEventDaoImpl` for the DAO type;
      // Room checks these against the converters given to the builder.
      map.put(AnalyticsEventStore.class, AnalyticsEventDaoImpl.getEmptyClassList());
      return map;
   }

   @Override
   public void clearAllTables() {
      // Throws when called on the main thread, because the delete below blocks on disk I/O.
      super.assertNotMainThread();
      final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         super.beginTransaction();
         // Deletes every row but keeps the table and schema. The transaction ends in `finally`, so
         // a failure rolls back rather than leaving the transaction open.
         _db.execSQL("DELETE FROM `analytics_event`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
      }
   }
}

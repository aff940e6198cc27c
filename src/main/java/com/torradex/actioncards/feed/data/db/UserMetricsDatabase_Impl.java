/*
 * Room database implementation for the single user_metrics table at schema version 1.
 * getUserMetricsDao builds one UserMetricsDaoImpl on first use under double-checked locking.
 * createOpenHelper supplies the delegate that creates, drops, opens and validates the table. The
 * invalidation tracker watches user_metrics, and clearAllTables deletes its rows inside a
 * transaction.
 */
package com.torradex.actioncards.feed.data.db;

import app.cache.ConfigDao;
import app.cache.UserMetricsDaoImpl;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;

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
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;

public final class UserMetricsDatabase_Impl extends UserMetricsDatabase {
   /**
    * Filled lazily by getUserMetricsDao; volatile so the unlocked read sees a fully published
    * instance.
    */
   private volatile ConfigDao app_cache_ConfigDao__UserMetricsDao;

   @Override
   public ConfigDao getUserMetricsDao() {
      ConfigDao dao;
      // The lock is taken only while the field is null, and the re-check inside it ensures every
      // caller gets the same UserMetricsDaoImpl.
      if (this.app_cache_ConfigDao__UserMetricsDao != null) {
         dao = this.app_cache_ConfigDao__UserMetricsDao;
      } else {
         synchronized(this) {
            if (this.app_cache_ConfigDao__UserMetricsDao == null) {
               this.app_cache_ConfigDao__UserMetricsDao = new UserMetricsDaoImpl(this);
            }

            dao = this.app_cache_ConfigDao__UserMetricsDao;
         }
      }

      return dao;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // Only writes to user_metrics trigger invalidation; there are no shadow tables or views.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"user_metrics"});
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The argument 1 is the schema version Room compares with the on-disk version.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Only user_id is required and it is the key. etag, byContainer, activeCardInstanceIds
            // and unseenCardInstanceIds are nullable TEXT, so a row can exist with just a user id.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `user_metrics` (`user_id` TEXT NOT NULL, `etag` TEXT, `byContainer` TEXT, `activeCardInstanceIds` TEXT, `unseenCardInstanceIds` TEXT, PRIMARY KEY(`user_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The hash stored in row 42 must equal the first hash passed to RoomOpenHelper below,
            // or later opens see a schema change.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ee24801e8d3e859363d1774e79c27ef')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `user_metrics`");
            // Callbacks are told about the destructive migration only after the table is dropped.
            if (UserMetricsDatabase_Impl.this.mCallbacks != null) {
               int size = UserMetricsDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  UserMetricsDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(_db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            if (UserMetricsDatabase_Impl.this.mCallbacks != null) {
               int size = UserMetricsDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  UserMetricsDatabase_Impl.this.mCallbacks.get(index).onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The database is stored and the tracker initialized before callbacks run, so
            // callbacks can already use the open database.
            UserMetricsDatabase_Impl.this.mDatabase = _db;
            UserMetricsDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (UserMetricsDatabase_Impl.this.mCallbacks != null) {
               int size = UserMetricsDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  UserMetricsDatabase_Impl.this.mCallbacks.get(index).onOpen(_db);
               }
            }

         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase db) {
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase db) {
            // Removes FTS sync triggers before any migration runs.
            DBUtil.dropFtsSyncTriggers(db);
         }

         @Override
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> _columnsUserMetrics = new HashMap<>(5);
            // user_id is the only not-null column and the sole key at position 1; the other four
            // are declared nullable to match the CREATE statement.
            _columnsUserMetrics.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
            _columnsUserMetrics.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, 1));
            _columnsUserMetrics.put("byContainer", new TableInfo.Column("byContainer", "TEXT", false, 0, null, 1));
            _columnsUserMetrics.put("activeCardInstanceIds", new TableInfo.Column("activeCardInstanceIds", "TEXT", false, 0, null, 1));
            _columnsUserMetrics.put("unseenCardInstanceIds", new TableInfo.Column("unseenCardInstanceIds", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysUserMetrics = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesUserMetrics = new HashSet<>(0);
            TableInfo _infoUserMetrics = new TableInfo("user_metrics", _columnsUserMetrics, _foreignKeysUserMetrics, _indicesUserMetrics);
            TableInfo _existingUserMetrics = TableInfo.read(_db, "user_metrics");
            // Any difference in columns, key or nullability yields a failed result carrying both
            // descriptions; otherwise validation succeeds.
            return !_infoUserMetrics.equals(_existingUserMetrics) ? new RoomOpenHelper.ValidationResult(false, "user_metrics(com.torradex.actioncards.feed.data.db.UserMetricsEntity).\n Expected:\n" + _infoUserMetrics + "\n Found:\n" + _existingUserMetrics) : new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "2ee24801e8d3e859363d1774e79c27ef", "9a4edf66d6ff188952a44488c059d267");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      // The configured factory builds the actual helper with this database's name and the
      // RoomOpenHelper callback.
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto migrations exist, so this list is empty, as is the set of required specs below.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap _typeConvertersMap = new HashMap<>();
      // Maps the ConfigDao interface to the converters UserMetricsDaoImpl declares, so Room can
      // check they are supplied.
      _typeConvertersMap.put(ConfigDao.class, UserMetricsDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public void clearAllTables() {
      // Rejects calls from the main thread unless main-thread queries are allowed.
      super.assertNotMainThread();
      final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // The delete runs in a transaction; if it throws, endTransaction in finally rolls it back
         // because setTransactionSuccessful was skipped.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `user_metrics`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
      }
   }
}

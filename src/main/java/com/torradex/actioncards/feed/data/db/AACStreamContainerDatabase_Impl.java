/*
 * Room database implementation for the single stream_container table at schema version 2. The DAO
 * getter builds one StreamContainerDaoImpl on first use under double-checked locking.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops, opens and validates the
 * table. The invalidation tracker watches stream_container for changes, and clearAllTables deletes
 * every row inside a transaction.
 */
package com.torradex.actioncards.feed.data.db;

import app.cache.StreamContainerDao;
import app.cache.StreamContainerDaoImpl;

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

public final class AACStreamContainerDatabase_Impl extends AACStreamContainerDatabase {
   /**
    * Filled lazily by getStreamContainerDao; volatile so the unlocked first read sees a fully
    * published instance.
    */
   private volatile StreamContainerDao app_cache_StreamContainerDao__StreamContainerDao;

   @Override
   public StreamContainerDao getStreamContainerDao() {
      StreamContainerDao dao;
      // The lock is taken only while the field is null, and the re-check inside it ensures racing
      // threads get the same StreamContainerDaoImpl.
      if (this.app_cache_StreamContainerDao__StreamContainerDao != null) {
         dao = this.app_cache_StreamContainerDao__StreamContainerDao;
      } else {
         synchronized(this) {
            if (this.app_cache_StreamContainerDao__StreamContainerDao == null) {
               this.app_cache_StreamContainerDao__StreamContainerDao = new StreamContainerDaoImpl(this);
            }

            dao = this.app_cache_StreamContainerDao__StreamContainerDao;
         }
      }

      return dao;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // Only writes to stream_container trigger invalidation; there are no shadow tables or views.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"stream_container"});
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The argument 2 is the schema version Room compares with the on-disk version before
      // deciding on migrations.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Rows are keyed by the triple container_id, instanceId, userId, so the same container
            // stored for two users or two instances gives two separate rows. Every column is NOT
            // NULL.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `stream_container` (`container_id` TEXT NOT NULL, `card_feed` TEXT NOT NULL, `etag` TEXT NOT NULL, `instanceId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`container_id`, `instanceId`, `userId`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the identity hash in row 42; it must equal the first hash passed to
            // RoomOpenHelper below, or later opens see a schema change.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4109bb103b6af773e69a53526e2f2c3c')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `stream_container`");
            // Callbacks are told about the destructive migration only after the table is dropped.
            if (AACStreamContainerDatabase_Impl.this.mCallbacks != null) {
               int size = AACStreamContainerDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  AACStreamContainerDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(_db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            if (AACStreamContainerDatabase_Impl.this.mCallbacks != null) {
               int size = AACStreamContainerDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  AACStreamContainerDatabase_Impl.this.mCallbacks.get(index).onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The database is stored and the tracker initialized before callbacks run, so
            // callbacks can already use the open database.
            AACStreamContainerDatabase_Impl.this.mDatabase = _db;
            AACStreamContainerDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (AACStreamContainerDatabase_Impl.this.mCallbacks != null) {
               int size = AACStreamContainerDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  AACStreamContainerDatabase_Impl.this.mCallbacks.get(index).onOpen(_db);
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
            HashMap<String, TableInfo.Column> _columnsStreamContainer = new HashMap<>(5);
            // Primary key positions 1, 2 and 3 on container_id, instanceId and userId must match
            // the key order in the CREATE statement, or validation fails.
            _columnsStreamContainer.put("container_id", new TableInfo.Column("container_id", "TEXT", true, 1, null, 1));
            _columnsStreamContainer.put("card_feed", new TableInfo.Column("card_feed", "TEXT", true, 0, null, 1));
            _columnsStreamContainer.put("etag", new TableInfo.Column("etag", "TEXT", true, 0, null, 1));
            _columnsStreamContainer.put("instanceId", new TableInfo.Column("instanceId", "TEXT", true, 2, null, 1));
            _columnsStreamContainer.put("userId", new TableInfo.Column("userId", "TEXT", true, 3, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysStreamContainer = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesStreamContainer = new HashSet<>(0);
            TableInfo _infoStreamContainer = new TableInfo("stream_container", _columnsStreamContainer, _foreignKeysStreamContainer, _indicesStreamContainer);
            TableInfo _existingStreamContainer = TableInfo.read(_db, "stream_container");
            // A table whose columns, keys or nullability differ yields a failed result carrying
            // both descriptions; otherwise validation succeeds.
            return !_infoStreamContainer.equals(_existingStreamContainer) ? new RoomOpenHelper.ValidationResult(false, "stream_container(com.torradex.actioncards.feed.data.db.StreamContainer).\n Expected:\n" + _infoStreamContainer + "\n Found:\n" + _existingStreamContainer) : new RoomOpenHelper.ValidationResult(true, null);
         }
      }, "4109bb103b6af773e69a53526e2f2c3c", "b7464b62d66ebb54f81549ba4d2bdbb1");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      // The configured factory builds the actual helper with this database's name and the
      // RoomOpenHelper callback.
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto migrations exist, so the list is empty, as is the set of required specs below.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap _typeConvertersMap = new HashMap<>();
      // Maps the DAO interface to the converters its implementation declares, so Room can check
      // they are supplied.
      _typeConvertersMap.put(StreamContainerDao.class, StreamContainerDaoImpl.getRequiredConverters());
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
         _db.execSQL("DELETE FROM `stream_container`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
      }
   }
}

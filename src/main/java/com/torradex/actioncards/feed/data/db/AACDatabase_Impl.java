/*
 * Room database implementation backing two tables, theme and font_family, at schema version 9.
 * Each DAO getter creates its implementation lazily and only once, guarded by double-checked
 * locking on a volatile field. createOpenHelper builds the callback Room uses to create, drop,
 * open and validate the schema. The invalidation tracker watches the same two tables for change
 * notifications, and clearAllTables empties both in one transaction.
 */
package com.torradex.actioncards.feed.data.db;

import app.cache.FontFamilyDao;
import app.cache.FontFamilyDaoImpl;
import app.cache.ThemeDao;
import app.cache.ThemeDaoImpl;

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

public final class AACDatabase_Impl extends AACDatabase {
   /**
    * Filled lazily by getSyncDao; volatile so the unlocked first read sees a fully published
    * instance.
    */
   private volatile ThemeDao app_cache_ThemeDao__CardDao;
   /**
    * Filled lazily by getCardDao under the same volatile double-checked pattern.
    */
   private volatile FontFamilyDao app_cache_FontFamilyDao__SyncDao;

   @Override
   public FontFamilyDao getCardDao() {
      FontFamilyDao dao;
      // The fast path reads without locking and takes the lock only while the field is still null.
      // The second null check inside the lock makes two racing threads share one
      // FontFamilyDaoImpl.
      if (this.app_cache_FontFamilyDao__SyncDao != null) {
         dao = this.app_cache_FontFamilyDao__SyncDao;
      } else {
         synchronized(this) {
            if (this.app_cache_FontFamilyDao__SyncDao == null) {
               this.app_cache_FontFamilyDao__SyncDao = new FontFamilyDaoImpl(this);
            }

            dao = this.app_cache_FontFamilyDao__SyncDao;
         }
      }

      return dao;
   }

   @Override
   public ThemeDao getSyncDao() {
      ThemeDao dao;
      if (this.app_cache_ThemeDao__CardDao != null) {
         dao = this.app_cache_ThemeDao__CardDao;
      } else {
         synchronized(this) {
            if (this.app_cache_ThemeDao__CardDao == null) {
               // Same pattern as getCardDao, creating a single ThemeDaoImpl bound to this
               // database.
               this.app_cache_ThemeDao__CardDao = new ThemeDaoImpl(this);
            }

            dao = this.app_cache_ThemeDao__CardDao;
         }
      }

      return dao;
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // Writes to these two tables trigger invalidation; no shadow tables or views are involved.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"theme", "font_family"});
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // The argument 9 is the schema version Room compares with the version on disk to decide
      // whether migrations are needed.
      RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // IF NOT EXISTS lets these statements run when the table already exists. theme is
            // keyed by stream_container_id, while font_family uses an autoincrementing integer
            // key.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `theme` (`stream_container_id` TEXT NOT NULL, `theme` TEXT, `etag` TEXT NOT NULL, PRIMARY KEY(`stream_container_id`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS `font_family` (`font_family_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `weight` TEXT NOT NULL, `style` TEXT NOT NULL, `src` TEXT, `filePath` TEXT NOT NULL)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Room keeps the schema identity hash in row 42 of room_master_table. On later opens
            // it is compared with the first hash passed to RoomOpenHelper below, so the two
            // literals must stay equal.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f98b227e15b06136e1c7acf4c3de4f3c')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `theme`");
            _db.execSQL("DROP TABLE IF EXISTS `font_family`");
            // Callbacks hear onDestructiveMigration only after both tables are dropped; mCallbacks
            // is null when none were registered.
            if (AACDatabase_Impl.this.mCallbacks != null) {
               int size = AACDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  AACDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(_db);
               }
            }

         }

         @Override
         public void onCreate(SupportSQLiteDatabase _db) {
            if (AACDatabase_Impl.this.mCallbacks != null) {
               int size = AACDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  AACDatabase_Impl.this.mCallbacks.get(index).onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The database is stored and the tracker initialized before callbacks run, so onOpen
            // callbacks can already query and observe tables.
            AACDatabase_Impl.this.mDatabase = _db;
            AACDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (AACDatabase_Impl.this.mCallbacks != null) {
               int size = AACDatabase_Impl.this.mCallbacks.size();

               for(int index = 0; index < size; ++index) {
                  AACDatabase_Impl.this.mCallbacks.get(index).onOpen(_db);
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
            HashMap<String, TableInfo.Column> _columnsTheme = new HashMap<>(3);
            // Column arguments are name, type, not-null flag, primary key position (0 for none),
            // default value and created-from; stream_container_id is the sole key at position 1.
            _columnsTheme.put("stream_container_id", new TableInfo.Column("stream_container_id", "TEXT", true, 1, null, 1));
            _columnsTheme.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, 1));
            _columnsTheme.put("etag", new TableInfo.Column("etag", "TEXT", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysTheme = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesTheme = new HashSet<>(0);
            TableInfo _infoTheme = new TableInfo("theme", _columnsTheme, _foreignKeysTheme, _indicesTheme);
            TableInfo _existingTheme = TableInfo.read(_db, "theme");
            // theme is checked first, and a mismatch returns at once with the expected and found
            // descriptions, so font_family is not examined.
            if (!_infoTheme.equals(_existingTheme)) {
               return new RoomOpenHelper.ValidationResult(false, "theme(com.torradex.actioncards.feed.data.db.ThemeEntity).\n Expected:\n" + _infoTheme + "\n Found:\n" + _existingTheme);
            } else {
               HashMap<String, TableInfo.Column> _columnsFontFamily = new HashMap<>(6);
               _columnsFontFamily.put("font_family_id", new TableInfo.Column("font_family_id", "INTEGER", true, 1, null, 1));
               _columnsFontFamily.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
               _columnsFontFamily.put("weight", new TableInfo.Column("weight", "TEXT", true, 0, null, 1));
               _columnsFontFamily.put("style", new TableInfo.Column("style", "TEXT", true, 0, null, 1));
               _columnsFontFamily.put("src", new TableInfo.Column("src", "TEXT", false, 0, null, 1));
               _columnsFontFamily.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, 1));
               HashSet<TableInfo.ForeignKey> _foreignKeysFontFamily = new HashSet<>(0);
               HashSet<TableInfo.Index> _indicesFontFamily = new HashSet<>(0);
               TableInfo _infoFontFamily = new TableInfo("font_family", _columnsFontFamily, _foreignKeysFontFamily, _indicesFontFamily);
               TableInfo _existingFontFamily = TableInfo.read(_db, "font_family");
               // Validation succeeds only when font_family also matches exactly, including
               // nullability; src is its one nullable column.
               return !_infoFontFamily.equals(_existingFontFamily) ? new RoomOpenHelper.ValidationResult(false, "font_family(com.torradex.actioncards.feed.data.db.FontFamilyEntity).\n Expected:\n" + _infoFontFamily + "\n Found:\n" + _existingFontFamily) : new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "f98b227e15b06136e1c7acf4c3de4f3c", "f39d9603269b2824f65cb406678ad57a");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
      // The factory from the configuration builds the real helper, using the configured name and
      // the RoomOpenHelper as its callback.
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto migrations exist for this database, so this list is empty and
      // getRequiredAutoMigrationSpecs returns an empty set.
      return Arrays.asList(new Migration[0]);
   }

   @Override
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap _typeConvertersMap = new HashMap<>();
      // Each DAO interface maps to the converter classes its implementation declares, so Room can
      // check that they are supplied.
      _typeConvertersMap.put(ThemeDao.class, ThemeDaoImpl.getRequiredConverters());
      _typeConvertersMap.put(FontFamilyDao.class, FontFamilyDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public void clearAllTables() {
      // Rejects calls from the main thread unless the database allows main-thread queries.
      super.assertNotMainThread();
      final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // Both deletes share one transaction; if either throws, setTransactionSuccessful is
         // skipped and endTransaction in finally rolls both back.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `theme`");
         _db.execSQL("DELETE FROM `font_family`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
      }
   }
}

package com.torradex.actioncards.feed.data.db;

import app.cache.FontFamilyDao;
import app.cache.FontFamilyDaoImpl;
import app.cache.ThemeDao;
import app.cache.ThemeDaoImpl;

import androidx.room.i0_2;
import androidx.room.j0_2;
import androidx.room.p_2;

import f4.g_2;

import h4.i_2;
import h4.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the theme and font_family tables. Each DAO is created lazily, at most once per database
 * instance.
 */
public final class AACDatabase_Impl extends AACDatabase {
   private volatile ThemeDao app_cache_ThemeDao__CardDao;
   private volatile FontFamilyDao app_cache_FontFamilyDao__SyncDao;

   @Override
   public FontFamilyDao getCardDao() {
      // The volatile read skips the lock once the DAO exists. The second null check under the lock
      // stops two threads from creating two instances.
      FontFamilyDao dao;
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
               this.app_cache_ThemeDao__CardDao = new ThemeDaoImpl(this);
            }

            dao = this.app_cache_ThemeDao__CardDao;
         }
      }

      return dao;
   }

   @Override
   protected p_2 g() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // These table names must match the tables created in a() and dropped in b().
      return new p_2(this, _shadowTablesMap, _viewTables, new String[]{"theme", "font_family"});
   }

   @Override
   protected j_2 h(androidx.room.j_2 config) {
      j0_2 _openCallback = new j0_2(config, new j0_2.a_2(9) {
         @Override
         public void a(i_2 _db) {
            // IF NOT EXISTS lets this run against a file that already holds the table without
            // failing.
            _db.z("CREATE TABLE IF NOT EXISTS `theme` (`stream_container_id` TEXT NOT NULL, `theme` TEXT, `etag` TEXT NOT NULL, PRIMARY KEY(`stream_container_id`))");
            _db.z("CREATE TABLE IF NOT EXISTS `font_family` (`font_family_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `weight` TEXT NOT NULL, `style` TEXT NOT NULL, `src` TEXT, `filePath` TEXT NOT NULL)");
            _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This identity hash is the same literal as the first string passed to j0_2 below. A
            // schema change must update both, along with the column descriptions in g().
            _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f98b227e15b06136e1c7acf4c3de4f3c')");
         }

         @Override
         public void b(i_2 _db) {
            // Tables are dropped before the entries in h are notified. The size is read once, so
            // entries added during the loop are not visited.
            _db.z("DROP TABLE IF EXISTS `theme`");
            _db.z("DROP TABLE IF EXISTS `font_family`");
            if (AACDatabase_Impl.this.h != null) {
               int size = AACDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  AACDatabase_Impl.this.h.get(index).b(_db);
               }
            }

         }

         @Override
         protected void c(i_2 _db) {
            if (AACDatabase_Impl.this.h != null) {
               int size = AACDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  AACDatabase_Impl.this.h.get(index).a(_db);
               }
            }

         }

         @Override
         public void d(i_2 _db) {
            // _db is stored in a before v(_db) and the callbacks run.
            AACDatabase_Impl.this.a = _db;
            AACDatabase_Impl.this.v(_db);
            if (AACDatabase_Impl.this.h != null) {
               int size = AACDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  AACDatabase_Impl.this.h.get(index).c(_db);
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

         @Override
         protected j0_2.b_2 g(i_2 _db) {
            // Each entry mirrors the CREATE statement. The boolean is true exactly for NOT NULL
            // columns. The following int is the column's position in the primary key, or 0 when it
            // is outside the key; for example, stream_container_id is 1.
            HashMap<String, g_2.a_2> _columnsTheme = new HashMap<>(3);
            _columnsTheme.put("stream_container_id", new g_2.a_2("stream_container_id", "TEXT", true, 1, null, 1));
            _columnsTheme.put("theme", new g_2.a_2("theme", "TEXT", false, 0, null, 1));
            _columnsTheme.put("etag", new g_2.a_2("etag", "TEXT", true, 0, null, 1));
            HashSet<g_2.b_2> _foreignKeysTheme = new HashSet<>(0);
            HashSet<g_2.d_2> _indicesTheme = new HashSet<>(0);
            g_2 _infoTheme = new g_2("theme", _columnsTheme, _foreignKeysTheme, _indicesTheme);
            g_2 _existingTheme = g_2.a(_db, "theme");
            // theme is checked first, and font_family only when theme matches. So only the first
            // mismatching table is reported.
            if (!_infoTheme.equals(_existingTheme)) {
               return new j0_2.b_2(false, "theme(com.torradex.actioncards.feed.data.db.ThemeEntity).\n Expected:\n" + _infoTheme + "\n Found:\n" + _existingTheme);
            } else {
               HashMap<String, g_2.a_2> _columnsFontFamily = new HashMap<>(6);
               _columnsFontFamily.put("font_family_id", new g_2.a_2("font_family_id", "INTEGER", true, 1, null, 1));
               _columnsFontFamily.put("name", new g_2.a_2("name", "TEXT", true, 0, null, 1));
               _columnsFontFamily.put("weight", new g_2.a_2("weight", "TEXT", true, 0, null, 1));
               _columnsFontFamily.put("style", new g_2.a_2("style", "TEXT", true, 0, null, 1));
               _columnsFontFamily.put("src", new g_2.a_2("src", "TEXT", false, 0, null, 1));
               _columnsFontFamily.put("filePath", new g_2.a_2("filePath", "TEXT", true, 0, null, 1));
               HashSet<g_2.b_2> _foreignKeysFontFamily = new HashSet<>(0);
               HashSet<g_2.d_2> _indicesFontFamily = new HashSet<>(0);
               g_2 _infoFontFamily = new g_2("font_family", _columnsFontFamily, _foreignKeysFontFamily, _indicesFontFamily);
               g_2 _existingFontFamily = g_2.a(_db, "font_family");
               return !_infoFontFamily.equals(_existingFontFamily) ? new j0_2.b_2(false, "font_family(com.torradex.actioncards.feed.data.db.FontFamilyEntity).\n Expected:\n" + _infoFontFamily + "\n Found:\n" + _existingFontFamily) : new j0_2.b_2(true, null);
            }
         }
      }, "f98b227e15b06136e1c7acf4c3de4f3c", "f39d9603269b2824f65cb406678ad57a");
      j_2.b_2 _sqliteConfig = j_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
      return config.a.a(_sqliteConfig);
   }

   @Override
   public List<e4.b_2> j(Map<Class<? extends e4.a_2>, e4.a_2> autoMigrationSpecs) {
      // No auto-migrations are supplied.
      return Arrays.asList(new e4.b_2[0]);
   }

   @Override
   public Set<Class<? extends e4.a_2>> o() {
      return new HashSet<>();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> p() {
      // Each DAO is mapped to the converters its implementation reports as required.
      HashMap _typeConvertersMap = new HashMap<>();
      _typeConvertersMap.put(ThemeDao.class, ThemeDaoImpl.getRequiredConverters());
      _typeConvertersMap.put(FontFamilyDao.class, FontFamilyDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }
}

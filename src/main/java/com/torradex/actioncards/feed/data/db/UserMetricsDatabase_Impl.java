package com.torradex.actioncards.feed.data.db;

import app.cache.ConfigDao;
import app.cache.UserMetricsDaoImpl;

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
 * Holds the single user_metrics table. Its DAO is created lazily, at most once per instance.
 */
public final class UserMetricsDatabase_Impl extends UserMetricsDatabase {
   private volatile ConfigDao app_cache_ConfigDao__UserMetricsDao;

   @Override
   public ConfigDao getUserMetricsDao() {
      // The volatile read skips the lock once the DAO exists. The re-check under the lock prevents
      // a second instance.
      ConfigDao dao;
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
   protected p_2 g() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // Must name the same table created in a() and dropped in b().
      return new p_2(this, _shadowTablesMap, _viewTables, new String[]{"user_metrics"});
   }

   @Override
   protected j_2 h(androidx.room.j_2 config) {
      j0_2 _openCallback = new j0_2(config, new j0_2.a_2(1) {
         @Override
         public void a(i_2 _db) {
            _db.z("CREATE TABLE IF NOT EXISTS `user_metrics` (`user_id` TEXT NOT NULL, `etag` TEXT, `byContainer` TEXT, `activeCardInstanceIds` TEXT, `unseenCardInstanceIds` TEXT, PRIMARY KEY(`user_id`))");
            _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash literal is the same as the first string passed to j0_2 below. A schema
            // change must update both.
            _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ee24801e8d3e859363d1774e79c27ef')");
         }

         @Override
         public void b(i_2 _db) {
            // The table is dropped before the entries in h are notified. The size is read once per
            // call.
            _db.z("DROP TABLE IF EXISTS `user_metrics`");
            if (UserMetricsDatabase_Impl.this.h != null) {
               int size = UserMetricsDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  UserMetricsDatabase_Impl.this.h.get(index).b(_db);
               }
            }

         }

         @Override
         protected void c(i_2 _db) {
            if (UserMetricsDatabase_Impl.this.h != null) {
               int size = UserMetricsDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  UserMetricsDatabase_Impl.this.h.get(index).a(_db);
               }
            }

         }

         @Override
         public void d(i_2 _db) {
            // _db is stored in a before v(_db) and the callbacks run.
            UserMetricsDatabase_Impl.this.a = _db;
            UserMetricsDatabase_Impl.this.v(_db);
            if (UserMetricsDatabase_Impl.this.h != null) {
               int size = UserMetricsDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  UserMetricsDatabase_Impl.this.h.get(index).c(_db);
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
            // user_id is the only NOT NULL column (true) and the only key column (position 1). The
            // other four are nullable and have position 0.
            HashMap<String, g_2.a_2> _columnsUserMetrics = new HashMap<>(5);
            _columnsUserMetrics.put("user_id", new g_2.a_2("user_id", "TEXT", true, 1, null, 1));
            _columnsUserMetrics.put("etag", new g_2.a_2("etag", "TEXT", false, 0, null, 1));
            _columnsUserMetrics.put("byContainer", new g_2.a_2("byContainer", "TEXT", false, 0, null, 1));
            _columnsUserMetrics.put("activeCardInstanceIds", new g_2.a_2("activeCardInstanceIds", "TEXT", false, 0, null, 1));
            _columnsUserMetrics.put("unseenCardInstanceIds", new g_2.a_2("unseenCardInstanceIds", "TEXT", false, 0, null, 1));
            HashSet<g_2.b_2> _foreignKeysUserMetrics = new HashSet<>(0);
            HashSet<g_2.d_2> _indicesUserMetrics = new HashSet<>(0);
            g_2 _infoUserMetrics = new g_2("user_metrics", _columnsUserMetrics, _foreignKeysUserMetrics, _indicesUserMetrics);
            g_2 _existingUserMetrics = g_2.a(_db, "user_metrics");
            // A mismatch returns false, with the expected and found descriptions in the message.
            return !_infoUserMetrics.equals(_existingUserMetrics) ? new j0_2.b_2(false, "user_metrics(com.torradex.actioncards.feed.data.db.UserMetricsEntity).\n Expected:\n" + _infoUserMetrics + "\n Found:\n" + _existingUserMetrics) : new j0_2.b_2(true, null);
         }
      }, "2ee24801e8d3e859363d1774e79c27ef", "9a4edf66d6ff188952a44488c059d267");
      j_2.b_2 _sqliteConfig = j_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
      return config.a.a(_sqliteConfig);
   }

   @Override
   public List<e4.b_2> j(Map<Class<? extends e4.a_2>, e4.a_2> autoMigrationSpecs) {
      return Arrays.asList(new e4.b_2[0]);
   }

   @Override
   public Set<Class<? extends e4.a_2>> o() {
      return new HashSet<>();
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> p() {
      HashMap _typeConvertersMap = new HashMap<>();
      _typeConvertersMap.put(ConfigDao.class, UserMetricsDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }
}

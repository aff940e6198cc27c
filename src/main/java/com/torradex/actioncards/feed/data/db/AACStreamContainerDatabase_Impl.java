package com.torradex.actioncards.feed.data.db;

import app.cache.StreamContainerDao;
import app.cache.StreamContainerDaoImpl;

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
 * Holds the single stream_container table. Its DAO is created lazily, at most once per instance.
 */
public final class AACStreamContainerDatabase_Impl extends AACStreamContainerDatabase {
   private volatile StreamContainerDao app_cache_StreamContainerDao__StreamContainerDao;

   @Override
   public StreamContainerDao getStreamContainerDao() {
      // The volatile read skips the lock once the DAO exists. The re-check under the lock prevents
      // a second instance.
      StreamContainerDao dao;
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
   protected p_2 g() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // Must name the same table created in a() and dropped in b().
      return new p_2(this, _shadowTablesMap, _viewTables, new String[]{"stream_container"});
   }

   @Override
   protected j_2 h(androidx.room.j_2 config) {
      j0_2 _openCallback = new j0_2(config, new j0_2.a_2(2) {
         @Override
         public void a(i_2 _db) {
            // The key spans three columns, so a container_id may repeat across different
            // instanceId and userId pairs.
            _db.z("CREATE TABLE IF NOT EXISTS `stream_container` (`container_id` TEXT NOT NULL, `card_feed` TEXT NOT NULL, `etag` TEXT NOT NULL, `instanceId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`container_id`, `instanceId`, `userId`))");
            _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash literal is the same as the first string passed to j0_2 below. A schema
            // change must update both.
            _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4109bb103b6af773e69a53526e2f2c3c')");
         }

         @Override
         public void b(i_2 _db) {
            // The table is dropped before the entries in h are notified. The size is read once per
            // call.
            _db.z("DROP TABLE IF EXISTS `stream_container`");
            if (AACStreamContainerDatabase_Impl.this.h != null) {
               int size = AACStreamContainerDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  AACStreamContainerDatabase_Impl.this.h.get(index).b(_db);
               }
            }

         }

         @Override
         protected void c(i_2 _db) {
            if (AACStreamContainerDatabase_Impl.this.h != null) {
               int size = AACStreamContainerDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  AACStreamContainerDatabase_Impl.this.h.get(index).a(_db);
               }
            }

         }

         @Override
         public void d(i_2 _db) {
            // _db is stored in a before v(_db) and the callbacks run.
            AACStreamContainerDatabase_Impl.this.a = _db;
            AACStreamContainerDatabase_Impl.this.v(_db);
            if (AACStreamContainerDatabase_Impl.this.h != null) {
               int size = AACStreamContainerDatabase_Impl.this.h.size();

               for(int index = 0; index < size; ++index) {
                  AACStreamContainerDatabase_Impl.this.h.get(index).c(_db);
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
            // Key positions follow the PRIMARY KEY order: container_id 1, instanceId 2, userId 3.
            // card_feed and etag are 0. All five columns are NOT NULL, hence true.
            HashMap<String, g_2.a_2> _columnsStreamContainer = new HashMap<>(5);
            _columnsStreamContainer.put("container_id", new g_2.a_2("container_id", "TEXT", true, 1, null, 1));
            _columnsStreamContainer.put("card_feed", new g_2.a_2("card_feed", "TEXT", true, 0, null, 1));
            _columnsStreamContainer.put("etag", new g_2.a_2("etag", "TEXT", true, 0, null, 1));
            _columnsStreamContainer.put("instanceId", new g_2.a_2("instanceId", "TEXT", true, 2, null, 1));
            _columnsStreamContainer.put("userId", new g_2.a_2("userId", "TEXT", true, 3, null, 1));
            HashSet<g_2.b_2> _foreignKeysStreamContainer = new HashSet<>(0);
            HashSet<g_2.d_2> _indicesStreamContainer = new HashSet<>(0);
            g_2 _infoStreamContainer = new g_2("stream_container", _columnsStreamContainer, _foreignKeysStreamContainer, _indicesStreamContainer);
            g_2 _existingStreamContainer = g_2.a(_db, "stream_container");
            // A mismatch returns false, with the expected and found descriptions in the message.
            return !_infoStreamContainer.equals(_existingStreamContainer) ? new j0_2.b_2(false, "stream_container(com.torradex.actioncards.feed.data.db.StreamContainer).\n Expected:\n" + _infoStreamContainer + "\n Found:\n" + _existingStreamContainer) : new j0_2.b_2(true, null);
         }
      }, "4109bb103b6af773e69a53526e2f2c3c", "b7464b62d66ebb54f81549ba4d2bdbb1");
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
      HashMap _typeConvertersMap = new HashMap<>();
      _typeConvertersMap.put(StreamContainerDao.class, StreamContainerDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }
}

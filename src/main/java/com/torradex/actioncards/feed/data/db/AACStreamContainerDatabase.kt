/*
 * Holds one in-memory Room database exposing StreamContainerDao, built on first use by getDatabase
 * under double-checked locking. Its contents live only as long as the process.
 */
package com.torradex.actioncards.feed.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cache.StreamContainerDao

abstract class AACStreamContainerDatabase : RoomDatabase() {

    abstract fun getStreamContainerDao(): StreamContainerDao

    companion object {

        @Volatile
        private var instance: AACStreamContainerDatabase? = null

        private fun buildInMemory(context: Context): AACStreamContainerDatabase {
            return Room.inMemoryDatabaseBuilder(context, AACStreamContainerDatabase::class.java)
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(context: Context): AACStreamContainerDatabase {
            // The second null check inside the lock keeps racing first callers to one instance;
            // later calls ignore the context they pass.
            return instance ?: synchronized(this) {
                instance ?: buildInMemory(context).also {
                    instance = it
                }
            }
        }
    }
}

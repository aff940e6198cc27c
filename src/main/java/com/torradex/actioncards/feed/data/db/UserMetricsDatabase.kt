/*
 * Holds one in-memory Room database exposing ConfigDao, created lazily and cached in a volatile
 * field. The data is not kept on disk and is lost when the process ends.
 */
package com.torradex.actioncards.feed.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.cache.ConfigDao

abstract class UserMetricsDatabase : RoomDatabase() {

    abstract fun getUserMetricsDao(): ConfigDao

    companion object {

        @Volatile
        private var instance: UserMetricsDatabase? = null

        private fun buildInMemory(context: Context): UserMetricsDatabase {
            return Room.inMemoryDatabaseBuilder(context, UserMetricsDatabase::class.java)
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(context: Context): UserMetricsDatabase {
            // Double-checked locking on the companion: only the first call builds, and its context
            // is the one used.
            return instance ?: synchronized(this) {
                instance ?: buildInMemory(context).also {
                    instance = it
                }
            }
        }
    }
}

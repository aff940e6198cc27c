/*
 * Gives the process one Room database file, aac_sdk.db, exposing two DAOs. getDatabase builds it
 * lazily and caches it in a volatile field. The builder registers the 7 to 8 migration and
 * otherwise falls back to destructive migration, which recreates tables instead of failing.
 */
package com.torradex.actioncards.feed.data.db

import logging.Logger
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cache.FontFamilyDao
import app.cache.ThemeDao

abstract class AACDatabase : RoomDatabase() {

    abstract fun getCardDao(): FontFamilyDao

    abstract fun getSyncDao(): ThemeDao

    companion object {

        @Volatile
        private var instance: AACDatabase? = null

        /**
         * Drops stream_container when upgrading from version 7 to 8; if the statement fails, the
         * error is logged and the upgrade continues.
         */
        private val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("DROP TABLE stream_container")
                } catch (error: Exception) {
                    Logger.error(error)
                }
            }
        }

        val migrations: Migration
            get() = MIGRATION_7_8

        private fun buildDatabase(context: Context): AACDatabase {
            return Room.databaseBuilder(context, AACDatabase::class.java, "aac_sdk.db")
                .fallbackToDestructiveMigration()
                .addMigrations(
                    migrations
                )
                .build()
        }

        fun getDatabase(context: Context): AACDatabase {
            // The volatile read skips the lock once the database exists; the second null check
            // inside synchronized stops two threads that both saw null from building two
            // databases. Only the first caller's context is used.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also {
                    instance = it
                }
            }
        }
    }
}

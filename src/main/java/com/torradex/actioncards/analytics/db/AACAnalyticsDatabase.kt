/*
 * Room database that stores AnalyticsEvent rows and exposes them through analyticsDao().
 * getDatabase hands out one shared instance, built lazily under a lock. Because the builder allows
 * destructive migration, opening an older schema than version 6 with no migration drops and
 * recreates the tables, and any stored events are lost.
 */
package com.torradex.actioncards.analytics.db

import meltevex.global.AnalyticsEventStore
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.utils.UserMetricsConverters

@Database(entities = [AnalyticsEvent::class], version = 6, exportSchema = false)
@TypeConverters(UserMetricsConverters::class)
abstract class AACAnalyticsDatabase : RoomDatabase() {

    abstract fun analyticsDao(): AnalyticsEventStore

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read INSTANCE
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: AACAnalyticsDatabase? = null

        fun getDatabase(context: Context): AACAnalyticsDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside synchronized stops two threads that both saw null
                // from each building a database.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): AACAnalyticsDatabase {
            return Room
                .databaseBuilder(
                    context,
                    AACAnalyticsDatabase::class.java,
                    "aac_analytics.db"
                )
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}

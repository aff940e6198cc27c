/*
 * Flushes queued analytics events in the background through the job queue that enqueue feeds.
 * onHandleWork pulls AnalyticsRepository from Koin and launches a coroutine on the IO dispatcher
 * that sends pending events and then calls pendingEvents. The info log runs as soon as the
 * coroutine is launched, not after it finishes.
 */
package com.torradex.actioncards.analytics.services.poll

import meltevex.global.AnalyticsRepository
import meltevex.global.BaseActivity
import meltevex.global.KoinComponentHost
import logging.Logger
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class AnalyticsScheduledService : BaseActivity(), KoinComponentHost {

    override fun onHandleWork(intent: Intent) {
        try {
            val analyticsRepository: AnalyticsRepository = getKoin().get(AnalyticsRepository::class, null, null)
            // The coroutine is not awaited, so onHandleWork returns while sending may still be
            // running; NonCancellable keeps the job from being cancelled through its context.
            CoroutineScope(Dispatchers.IO + NonCancellable).launch {
                analyticsRepository.sendPendingEvents()
                analyticsRepository.pendingEvents()
            }
            Logger.info("Analytics updated")
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    companion object Scheduler {
        /**
         * A null context is silently skipped, and an enqueue failure is logged rather than thrown
         * to the caller.
         */
        fun enqueue(context: Context?) {
            if (context != null) {
                try {
                    // The job id is a fixed constant, so every enqueue from this class uses the
                    // same id.
                    JobIntentService.enqueueWork(
                        context, AnalyticsScheduledService::class.java, 1337,
                        Intent(context, AnalyticsScheduledService::class.java)
                    )
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
    }
}

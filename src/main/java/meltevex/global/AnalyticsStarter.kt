/*
 * Reports SDK initialization to analytics one second after four distinct config keys are marked
 * fired; the pending and started flags stop a second timer while one waits or after success.
 */
package meltevex.global

import logging.Logger
import java.util.BitSet
import java.util.Timer
import java.util.TimerTask

class AnalyticsStarter(private val analytics: MiniAACAnalytics) {
    private var started = false;
    private var pending = false
    private var firedItems: BitSet = BitSet(4)

    private fun startAnalytics() {
        try {
            analytics.trackSdkInitialized()
            started = true;
        } catch (e: Exception) {
            // A failed report leaves started false, so a later markItemFired call can schedule
            // another attempt.
            Logger.log("MELTEVEX ${e.message ?: ""}")
        }
    }

    fun markItemFired(item: ConfigKey) {
        // Repeats of one key set the same bit, so they never add to the count.
        firedItems.set(item.ordinal)

        // Check if all items are fired and start the timer if not already started
        if (firedItems.cardinality() == 4 && !started && !pending) {
            pending = true
            val timer = Timer("delayedStart", false)
            timer.schedule(object : TimerTask() {
                override fun run() {
                    startAnalytics()
                    pending = false
                    timer.cancel()
            }}, 1000L) // 1 second delay
        }
    }

    companion object
}

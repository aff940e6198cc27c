/*
 * Arms a one-shot wakeup alarm that broadcasts to AnalyticsPollReceiver after a fixed delay, or
 * cancels it; each schedule() call sets up only one firing.
 */
package meltevex.global

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.torradex.actioncards.analytics.services.poll.AnalyticsPollReceiver

class AlarmScheduler(context: Context) {
    private val alarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private val pollIntent = Intent(context, AnalyticsPollReceiver::class.java)

    /**
     * FLAG_UPDATE_CURRENT keeps any earlier matching intent, so alarms set with it still
     * fire.
     */
    private val pollPendingIntent = PendingIntent.getBroadcast(
        context, 0, pollIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    fun schedule() {
        // Counts from time since boot, so wall-clock changes don't move the alarm; with the
        // default 30000 ms it fires about 30 seconds after the call.
        alarmManager.set(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + intervalMillis,
            pollPendingIntent
        )
    }

    fun cancel() {
        alarmManager.cancel(pollPendingIntent)
    }

    companion object {
        private var intervalMillis: Int = 30000
    }
}

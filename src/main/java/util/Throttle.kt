package util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs at most one action per [intervalMillis] on the main thread. A call outside the interval
 * runs at once; calls inside it are held, and only the latest of them runs when the interval
 * ends, so the last value is never lost.
 */
class Throttle(private val intervalMillis: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var lastRun = 0L
    private var pending: Runnable? = null

    fun execute(action: Runnable, onDone: () -> Unit) {
        val run = Runnable {
            pending = null
            lastRun = SystemClock.uptimeMillis()
            action.run()
            onDone()
        }
        pending?.let { handler.removeCallbacks(it) }
        val wait = lastRun + intervalMillis - SystemClock.uptimeMillis()
        if (lastRun == 0L || wait <= 0) {
            run.run()
        } else {
            pending = run
            handler.postDelayed(run, wait)
        }
    }
}

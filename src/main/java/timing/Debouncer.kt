package timing

import android.os.Handler
import android.os.Looper

/**
 * Runs the first action of each call at once and the second only once no new call has come for
 * [delayMillis]; a new call drops the second action still waiting.
 */
class Debouncer(private val delayMillis: Int) {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun debounce(immediate: Runnable, settled: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        immediate.run()
        val run = Runnable {
            pending = null
            settled()
        }
        pending = run
        handler.postDelayed(run, delayMillis.toLong())
    }
}

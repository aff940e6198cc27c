package app.meltevex

import java.util.Timer
import java.util.TimerTask

/**
 * Runs [onTick] right away and then every [interval] ms while playing; [resume] starts it and
 * [pause] stops it and runs [onPause]. An interval of 0 or less ticks once per resume.
 */
class PlayerInstance(
    private val interval: Long,
    private val onTick: () -> Unit,
    private val onPause: () -> Unit,
) {
    private var timer: Timer? = null

    @Synchronized
    fun resume() {
        if (timer != null) return
        val task = object : TimerTask() {
            override fun run() = onTick()
        }
        timer = Timer("PlayerInstance", true).apply {
            if (interval > 0) schedule(task, 0L, interval) else schedule(task, 0L)
        }
    }

    @Synchronized
    fun pause() {
        timer?.cancel() ?: return
        timer = null
        onPause()
    }
}

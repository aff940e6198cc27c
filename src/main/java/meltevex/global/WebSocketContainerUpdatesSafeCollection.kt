package meltevex.global

import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebSocketContainerUpdatesSafeCollection {
    private val jobs = mutableMapOf<String, Job?>()
    private val mutex = Mutex()

    /**
     * block() runs while the mutex is held, and Mutex is not reentrant, so block must not call
     * back into this collection.
     */
    suspend fun cancelExistingJobAndAddNewJob(key: String, block: suspend () -> Job) {
        mutex.withLock {
            // Cancel the existing job if it exists
            jobs[key]?.cancel()
            // Create a new job and add it to the map
            jobs[key] = block()
        }
    }

    suspend fun cancelAllJobs() {
        mutex.withLock {
            jobs.values.forEach { it?.cancel() }
            jobs.clear()
        }
    }
}

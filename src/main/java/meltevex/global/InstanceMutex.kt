package meltevex.global

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One lock per stream instance id, so that work for one instance (such as opening its WebSocket
 * subscription) runs one at a time while other instances go on.
 */
class InstanceMutex {
    private val locks = mutableMapOf<String, Mutex>()

    private fun lockFor(instanceId: String): Mutex = synchronized(locks) {
        locks.getOrPut(instanceId) { Mutex() }
    }

    suspend fun <T> runLocked(instanceId: String, block: suspend () -> T): T =
        lockFor(instanceId).withLock { block() }

    /** Forgets every lock; work that holds one finishes under it. */
    fun clear() {
        synchronized(locks) { locks.clear() }
    }
}

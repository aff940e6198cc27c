/*
 * Tracks stream instances through three ordered sets: queued, active and paused. subscribe() moves
 * queued into active, pause() parks active, reconnect() requeues parked, and disconnect() empties
 * all. A Mutex serializes these calls, and pausedIds has its own lock because paused reads it
 * without the mutex.
 */
package meltevex.global

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class MELTEVEXRemoteEventInstancesState {
    private val mutex = Mutex()
    private val subscribed = linkedSetOf<StreamInstanceIds>()
    private val toSubscribe = linkedSetOf<StreamInstanceIds>()
    private val pausedIds = linkedSetOf<StreamInstanceIds>()

    val paused get() = synchronized(pausedIds) { pausedIds.toList() }

    suspend fun unsubscribe(instanceId: String) {
        mutex.withLock {
            // Matches on instanceId alone, so every entry with that id leaves all three sets.
            subscribed.removeAll { it.instanceId == instanceId }
            toSubscribe.removeAll { it.instanceId == instanceId }
            synchronized(pausedIds) { pausedIds.removeAll { it.instanceId == instanceId } }
        }
    }

    suspend fun disconnect(): List<String> = mutex.withLock {
        val ids = subscribed.map { it.instanceId }

        toSubscribe.clear()
        subscribed.clear()
        synchronized(pausedIds) { pausedIds.clear() }

        ids
    }

    suspend fun addInstanceToBeSubscribed(instance: StreamInstanceIds) {
        mutex.withLock { toSubscribe.add(instance) }
    }

    suspend fun onFailure() {
        mutex.withLock { subscribed.clear() }
    }

    /**
     * Example: subscribed {A} and toSubscribe {B} give paused {A} and return A's id, while B is
     * dropped rather than kept for reconnect.
     */
    suspend fun pause(): List<String> = mutex.withLock {
        synchronized(pausedIds) { pausedIds.addAll(subscribed) }
        subscribed.clear()
        toSubscribe.clear()
        pausedIds.map { it.instanceId }
    }

    suspend fun reconnect() {
        mutex.withLock {
            toSubscribe.addAll(pausedIds)
            synchronized(pausedIds) { pausedIds.clear() }
            subscribed.clear()
        }
    }

    /**
     * Returns every active instance, including ones made active by earlier calls.
     */
    suspend fun subscribe(): List<StreamInstanceIds> = mutex.withLock {
        subscribed.addAll(toSubscribe)
        toSubscribe.clear()
        synchronized(pausedIds) { pausedIds.clear() }
        subscribed.toList()
    }
}

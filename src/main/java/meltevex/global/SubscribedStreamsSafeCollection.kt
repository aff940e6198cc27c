package meltevex.global

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Set of instance IDs; add, remove and clear take the mutex, while containsInstance reads without
 * it.
 */
class SubscribedStreamsSafeCollection {

    // A set to hold the currently subscribed instance IDs, ensuring no duplicates.
    private val subscribedInstances = mutableSetOf<String>()
    // A mutex to protect `subscribedInstances` from race conditions.
    private val mutex = Mutex()

    /**
     * Adds an instance ID to the collection of subscribed instances.
     * This function is thread-safe, using a mutex to prevent race conditions.
     *
     * @param instanceId The unique identifier of the instance to add.
     */
    suspend fun addInstance(instanceId: String) {
        mutex.withLock {
            // Adding an ID that is already present leaves the set unchanged.
            subscribedInstances.add(instanceId)}
    }

    /**
     * Removes an instance ID from the collection of subscribed instances.
     * This function is thread-safe, using a mutex to prevent race conditions.
     *
     * @param instanceId The unique identifier of the instance to remove.
     */
    suspend fun removeInstance(instanceId: String) {
        // Removing an ID that is not present does nothing.
        mutex.withLock { subscribedInstances.remove(instanceId) }
    }

    /**
     * Checks if a given instance ID is currently in the collection of subscribed instances.
     * This function is not guaranteed to be thread-safe and should be considered as a
     * peek operation.
     *
     * @param instanceId The unique identifier of the instance to check.
     * @return `true` if the instance is in the collection, `false` otherwise.
     */
    fun containsInstance(instanceId: String): Boolean {
        // Not suspending, so it can be called outside a coroutine, at the cost of taking no lock.
        return subscribedInstances.contains(instanceId)
    }

    /**
     * Clears all instances from the collection of subscribed instances.
     * This function is thread-safe, using a mutex to prevent race conditions.
     */
    suspend fun clearAllInstances() {
        mutex.withLock { subscribedInstances.clear() }
    }

    // The names the card feed repository uses.
    suspend fun register(instanceId: String) = addInstance(instanceId)

    suspend fun remove(instanceId: String) = removeInstance(instanceId)

    fun isRegistered(instanceId: String): Boolean = containsInstance(instanceId)

    suspend fun clear() = clearAllInstances()
}

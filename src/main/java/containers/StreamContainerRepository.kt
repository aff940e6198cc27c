package containers

import app.identity.StreamContainer
import java.util.UUID

/**
 * Hands out the stream key of each stream container instance. Two containers with the same
 * container id get different keys, so each keeps its own cached feed, WebSocket subscription and
 * fragment.
 */
class StreamContainerRepository {
    private val containers = mutableMapOf<String, StreamContainer>()

    @Synchronized
    fun containerKey(streamContainer: StreamContainer): String =
        "${streamContainer.containerId}-${UUID.randomUUID()}".also { containers[it] = streamContainer }

    /** The container instance a key was handed to (the screen gets its container by its key). */
    @Synchronized
    fun containerOf(key: String): StreamContainer =
        containers[key] ?: throw IllegalStateException("No stream container with the key $key")

    /** The container instance a key was handed to, or null for an unknown key (a card screen's). */
    @Synchronized
    fun find(key: String?): StreamContainer? = containers[key]

    /** Forgets the keys handed out so far (on logout). */
    @Synchronized
    fun reset() {
        containers.clear()
    }
}

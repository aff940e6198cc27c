package containers

import app.identity.StreamContainer
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Hands out the stream key of each stream container instance. Two containers with the same
 * container id get different keys, so each keeps its own cached feed, WebSocket subscription and
 * fragment.
 */
class StreamContainerRepository {
    private val keys = mutableListOf<String>()
    private val containers = mutableMapOf<String, WeakReference<StreamContainer>>()

    @Synchronized
    fun containerKey(streamContainer: StreamContainer): String =
        "${streamContainer.containerId}-${UUID.randomUUID()}".also { keys.add(it); containers[it] = WeakReference(streamContainer) }

    /** The live container that was given this key (its streamId), as the card screens find it. */
    @Synchronized
    fun find(key: String?): StreamContainer? = containers[key]?.get()

    /** Forgets the keys handed out so far (on logout). */
    @Synchronized
    fun reset() {
        keys.clear()
        containers.clear()
    }
}

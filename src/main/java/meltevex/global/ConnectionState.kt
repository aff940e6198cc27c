/*
 * Sealed set of connection states; the stateless phases are singletons, while the others carry
 * their update list, error flag, processed-events body or instance id.
 */
package meltevex.global

import com.torradex.actioncards.services.model.AACWebsocketServerCardUpdate
import com.torradex.actioncards.services.model.AACWebsocketServerEventsProcessedBody

internal sealed class ConnectionState {
    object Idle : ConnectionState()
    object Connecting : ConnectionState()
    data class Success(val update: List<AACWebsocketServerCardUpdate> = listOf()) : ConnectionState()
    /**
     * Defaults to true, so a disconnect counts as an error unless stated otherwise.
     */
    data class Disconnected(val error: Boolean = true) : ConnectionState()
    data class EventsProcessed(
        val data: AACWebsocketServerEventsProcessedBody
    ) : ConnectionState()

    data class Unsubscribed(val instanceId: String) : ConnectionState()
}

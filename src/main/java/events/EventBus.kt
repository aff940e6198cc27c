package events

/**
 * Hands each event to the listeners subscribed to its name, in the order they subscribed.
 */
class EventBus {
    private val listeners = mutableMapOf<String, MutableList<(ActionEvent) -> Unit>>()

    fun subscribe(eventName: String, listener: (ActionEvent) -> Unit) {
        listeners.getOrPut(eventName) { mutableListOf() }.add(listener)
    }

    fun dispatch(event: ActionEvent) {
        listeners[event.eventName]?.toList()?.forEach { it(event) }
    }
}

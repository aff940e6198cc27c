package events

/**
 * Where components send their events.
 */
fun interface ActionCallback {
    fun dispatch(event: ActionEvent)
}

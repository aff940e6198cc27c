/*
 * Events a web socket connection can report, from opening through text or binary messages to
 * closing, failure and closed.
 */
package meltevex.global

sealed class WebSocketMessage {
    object Open : WebSocketMessage()
    data class ByteMessage(val message: okio.ByteString) : WebSocketMessage()
    data class Closing(val code: Int) : WebSocketMessage()
    object Initialized : WebSocketMessage()
    object Failure : WebSocketMessage()
    object Closed : WebSocketMessage()
    data class StringMessage(val message: String) : WebSocketMessage()
}

package app.identity

/** How a card feed receives its updates: by HTTP polling or over the WebSocket. */
object CardFeedConnection {
    enum class Mode { Http, Websocket }

    /** The mode of the SDK's current setting (SandboxMode, the WebSocket, unless set). */
    fun defaultMode(): Mode = ActionCardsSdk.currentMode.connectionMode
}

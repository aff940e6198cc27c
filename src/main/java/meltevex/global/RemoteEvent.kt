/*
 * Keeps one websocket connection and turns its socket messages into ConnectionState events on a
 * shared flow. The public calls (subscribe, unsubscribe, pause, reconnect, disconnect,
 * refreshToken, sendAnalyticsEvent) run on the limited dispatcher, change the status field and
 * send JSON client messages. collect follows the socket state and passes each message to a
 * handler. Those handlers move status from INIT to AUTHENTICATED: on Open the code sends an auth
 * message with currentToken, and an AuthSuccess sends a subscribe message built from the
 * subscription store. Analytics messages wait in a string queue until the socket opens or a
 * reauthentication succeeds.
 */
package meltevex.global

import app.card.CardFilter
import app.identity.IdentityFailure
import logging.Logger
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.services.model.AACWebSocketClientAnalyticsBody
import com.torradex.actioncards.services.model.AACWebsocketClientMessage
import com.torradex.actioncards.services.model.AACWebsocketClientSubscription
import com.torradex.actioncards.services.model.AACWebsocketClientSubscriptionBody
import com.torradex.actioncards.services.model.AACWebsocketClientUnsubscribeBody
import com.torradex.actioncards.services.model.AACWebsocketServerMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import meltevex.AACFilter as CardFilterMapper
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okio.ByteString

/**
 * Manages the two-way websocket connection: authentication, card update subscriptions
 * and forwarding of analytics events.
 */
class RemoteEvent(
    private val twoWayFactoryProvider: SdkComponentProvider,
    private val normalDispatcher: CoroutineDispatcher,
    private val limitedDispatcher: CoroutineDispatcher
) {
    /**
     * Null until initializeIfNeeded builds a socket, and set back to null by disconnect and by a
     * 1011 close retry.
     */
    private var socket: TwoWay? = null

    /**
     * Counts 1011 closes; the third one emits Disconnected and resets the counter instead of
     * reconnecting.
     */
    private var closeRetryCount = 0
    /**
     * Counts token-expiry replies and is compared against 2 in onStringMessage; reset and an
     * AuthSuccess set it back to zero.
     */
    private var tokenRetryCount = 0
    /**
     * Wall-clock millis of the last reauth send; 0 means none has been sent, which turns off the
     * 30-second skip in refreshToken.
     */
    private var lastTokenRefreshTime: Long = 0

    /**
     * The coroutine that collects socket state; collect replaces it and close cancels it.
     */
    private var collectJob: Job? = null

    /**
     * Source of the instances to subscribe; onOpen and AuthSuccess read it through
     * subscribeCardsUpdates, and pause, reconnect and disconnect change it.
     */
    private val subscriptionStore = RemoteEventInstancesState()

    /**
     * Sent as the auth token when the socket opens; subscribe, reconnect and refreshToken set it,
     * and disconnect clears it.
     */
    var currentToken: String = ""

    /**
     * Handlers branch on this value: onOpen sends auth unless it is AUTHENTICATED, and onFailure
     * does nothing while it is PAUSED.
     */
    var status: ConnectionState2 = ConnectionState2.DISCONNECTED

    /**
     * With the default settings there is no replay or buffer, so emit suspends until the current
     * collectors take the value.
     */
    private val mutableEventFlow = MutableSharedFlow<ConnectionState>()
    internal val eventFlow: SharedFlow<ConnectionState> = mutableEventFlow

    /** The connection status, as the card feed repository reads it. */
    val connectionStatus: ConnectionState2
        get() = status

    /** A new token for the connection (see refreshToken). */
    fun updateRefreshToken(token: String) = refreshToken(token)

    /** The connection states, as the card feed repository collects them. */
    internal val remoteEvent: Flow<ConnectionState>
        get() = eventFlow

    // Prevents race conditions when two coroutines both see socket == null
    // and both attempt to create a WebSocket connection.
    private val initMutex = Mutex()
    /**
     * Serialises changes to collectJob, so two callers cannot each launch a collector and leave
     * one of them running untracked.
     */
    private val collectMutex = Mutex()
    /**
     * JSON strings of analytics messages that are not sent yet; sendAnalyticsEvent adds to it and
     * emptyAnalyticsQueue drains it.
     */
    val analyticsQueue = mutableListOf<String>()

    /**
     * Runs on the limited dispatcher, the same one sendAnalyticsEvent uses to add to the queue. It
     * sends each string in order and then clears the whole list.
     */
    private suspend fun emptyAnalyticsQueue() = withContext(limitedDispatcher) {
        if (analyticsQueue.isNotEmpty()) {
            Logger.debug("TwoWay analytics queue emptying")

            analyticsQueue.forEach { socket?.send(it) }
            analyticsQueue.clear()
        }
    }

    /**
     * Returns true when a socket already exists or was just built. If the build throws, it logs
     * the error, emits Disconnected(error = true) and returns false. The mutex makes concurrent
     * callers build only one socket.
     */
    private suspend fun initializeIfNeeded(): Boolean = withContext(limitedDispatcher) {
        initMutex.withLock {
            if (socket != null) return@withContext true
            try {
                socket = twoWayFactoryProvider.provideSdkComponents().build()
                true
            } catch (ex: Exception) {
                Logger.error(IdentityFailure(ex))
                mutableEventFlow.emit(ConnectionState.Disconnected(error = true))
                socket = null
                false
            }
        }
    }

    /**
     * Handles Closed: it sets status to DISCONNECTED and emits a non-error Disconnected, and
     * starts no reconnection.
     */
    private fun onDisconnected() {
        status = ConnectionState2.DISCONNECTED

        Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f TwoWay AACSDKRemoteEvent onDisconnected")

        emitEvent(ConnectionState.Disconnected(error = false))
    }

    /**
     * The queue is flushed before authentication. In the usual path onClosing has already set
     * status to DISCONNECTED, so an auth message is sent and subscribing waits for AuthSuccess in
     * onStringMessage.
     */
    private suspend fun onOpen() = withContext(limitedDispatcher) {
        emptyAnalyticsQueue()
        if (status == ConnectionState2.AUTHENTICATED) {
            // If already authenticated, subscribe to card updates
            subscribeCardsUpdates()
        } else {
            // If not authenticated, start the authentication process

            val authMessage =
                AACWebsocketClientMessage.Auth(
                    authToken = currentToken
                )

            socket?.send(authMessage.toJson().orEmpty())

            // Zeroing both counters here gives each newly opened socket a fresh retry budget.
            reset()
        }
    }

    private fun onInitialized() {
        Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f\ufe0f TwoWay AACSDKRemoteEvent onInitialized")
    }

    /**
     * A Failure that arrives after pause() leaves status PAUSED, and subscribe later treats PAUSED
     * like DISCONNECTED.
     */
    private fun onFailure() {
        if (status == ConnectionState2.PAUSED) {
            return
        }

        status = ConnectionState2.DISCONNECTED

        // The store update runs in its own coroutine, so onFailure returns before that update has
        // finished.
        CoroutineScope(limitedDispatcher).launch {
            subscriptionStore.onFailure()
        }

        Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f TwoWay AACSDKRemoteEvent onError")

        emitEvent(ConnectionState.Disconnected())
    }

    private suspend fun reset() = withContext(limitedDispatcher) {
        closeRetryCount = 0
        tokenRetryCount = 0
    }

    /**
     * Sends one Subscribe message that lists container id, instance id and mapped filter for each
     * instance the store returns. A null filter stays null, and an empty list sends nothing.
     */
    private suspend fun subscribeCardsUpdates() = withContext(limitedDispatcher) {
        val instances = subscriptionStore.subscribe()

        if (instances.isNotEmpty()) {
            val subscriptions = instances.map {
                AACWebsocketClientSubscription(
                    it.containerId,
                    it.instanceId,
                    it.filter?.let { filter ->
                        CardFilterMapper(filter)
                    }
                )
            }

            val unsubMessage =
                AACWebsocketClientMessage.Subscribe(
                    data = AACWebsocketClientSubscriptionBody(
                        subscriptions
                    )
                )

            socket?.send(unsubMessage.toJson().orEmpty())
        } else {
            Logger.debug("TwoWay subscribeCardUpdates, no instances to subscribe")
        }
    }

    /**
     * Both handled codes only follow after status is set to DISCONNECTED; any other code changes
     * nothing more.
     */
    private suspend fun onClosing(code: Int) {
        status = ConnectionState2.DISCONNECTED

        Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f TwoWay MELTEVEXRemoteEvent onClosing $code", "Closing connection event by WebSockets")

        when (code) {
            // Close code 1011 is retried: retries 1 and 2 close the socket and connect a new one,
            // and the third in a row emits Disconnected and resets both counters instead.
            1011 -> {
                // onOpen resets this counter once it sends auth, so the count only climbs to 3
                // when no Open arrives between the 1011 closes, for example 1, 2, then 3 with the
                // Disconnected event.
                closeRetryCount++

                if (closeRetryCount == 3) {
                    emitEvent(ConnectionState.Disconnected())
                    reset()
                    return
                }

                // The old socket is dropped so that initializeIfNeeded builds a new one; collect
                // then swaps the collector onto the new socket's state.
                socket?.close()
                socket = null
                if (initializeIfNeeded()) {
                    collect()
                }
            }
            // For 1103 the code only emits Disconnected and leaves the socket as it is.
            1103 -> {
                emitEvent(ConnectionState.Disconnected())
            }
        }
    }

    /**
     * Passes the server's data field on unchanged inside an EventsProcessed event.
     */
    private fun onEventsProcessed(message: AACWebsocketServerMessage.EventsProcessed) {
        Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay event-processed")

        emitEvent(ConnectionState.EventsProcessed(message.data))
    }

    /**
     * Emits Success only when both the body and its updates are non-null; otherwise the message is
     * dropped.
     */
    private fun onUpdateCards(message: AACWebsocketServerMessage.UpdateCards) {
        message.body?.updates?.let {
            emitEvent(
                ConnectionState.Success(
                    update = it
                )
            )
        }
    }

    /**
     * Binary frames are only logged and cause no state change or event.
     */
    private fun onByteMessage(message: ByteString) {
        Logger.log(
            "\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay AACSDKRemoteEvent",
            "Byte Message received by WebSockets",
            message.toString()
        )
    }

    /**
     * Launches a new coroutine for each event, so the calling handler does not suspend while
     * collectors are slow.
     */
    private fun emitEvent(event: ConnectionState) {
        CoroutineScope(normalDispatcher).launch {
            mutableEventFlow.emit(event)
        }
    }

    /**
     * Parses the message and dispatches on its type. hasSucceed stays true only for AuthSuccess,
     * so only AuthSuccess zeroes tokenRetryCount.
     */
    private suspend fun onStringMessage(message: String) = withContext(limitedDispatcher) {

        val serverMessage = AACWebsocketServerMessage.fromJson(message)
        var hasSucceed = true

        when (serverMessage) {
            is AACWebsocketServerMessage.AuthSuccess -> {
                var shouldSubscribeCards = true

                // A successful reauth emits Idle and flushes the analytics queue; no new Subscribe
                // message is sent for it.
                if (status == ConnectionState2.REAUTHENTICATING) {
                    // If reauthenticating, set status to AUTHENTICATED
                    status = ConnectionState2.AUTHENTICATED
                    emitEvent(ConnectionState.Idle)
                    shouldSubscribeCards = false
                    emptyAnalyticsQueue()
                }

                status = ConnectionState2.AUTHENTICATED

                if (shouldSubscribeCards) {
                    subscribeCardsUpdates()
                }
            }
            is AACWebsocketServerMessage.Error -> {
                // Example of an expired token while status is INIT: the count goes from 0 to 1,
                // then from 1 to 2, and at 2 the code emits Connecting. Any other error type emits
                // Disconnected.
                val isTokenExpiryError = serverMessage.body?.errorType == "expired-token"
                hasSucceed = false

                if (isTokenExpiryError) {
                    if (status == ConnectionState2.REAUTHENTICATING || tokenRetryCount < 2) {
                        tokenRetryCount++
                    } else {
                        emitEvent(ConnectionState.Connecting)
                    }
                } else {
                    emitEvent(ConnectionState.Disconnected())
                }

            }
            is AACWebsocketServerMessage.TokenExpiry -> {
                hasSucceed = false

                // The counter climbs only while REAUTHENTICATING; for counts 0 and 1 the return
                // skips the log at the end, and at 2 the code emits Connecting.
                if (status == ConnectionState2.REAUTHENTICATING) {
                    if (tokenRetryCount < 2) {
                        tokenRetryCount++
                        return@withContext
                    } else {
                        emitEvent(ConnectionState.Connecting)
                    }
                } else {
                    emitEvent(ConnectionState.Connecting)
                }
            }
            is AACWebsocketServerMessage.UpdateCards -> {
                hasSucceed = false
                onUpdateCards(serverMessage)
            }
            is AACWebsocketServerMessage.EventsProcessed -> {
                hasSucceed = false
                onEventsProcessed(serverMessage)
            }
            else -> {
                hasSucceed = false
            }
        }

        if (hasSucceed) {
            tokenRetryCount = 0
        }

        Logger.log(
            "\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay MELTEVEXRemoteEvent - Status: $status",
            "String Message received by WebSockets",
            message
        )
    }

    /**
     * Cancels the previous collector and launches a new one on the limited dispatcher over
     * socket.state; if socket is null at launch, the job ends at once. Handlers run one after
     * another, so a handler that suspends holds back the next message.
     */
    private suspend fun collect() = collectMutex.withLock {
        collectJob?.cancel() // Cancel the previous coroutine if it exists

        collectJob = CoroutineScope(limitedDispatcher).launch {
            socket?.state?.collect { value ->
                Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay ($socket) New Value $value")

                when (value) {
                    is WebSocketMessage.ByteMessage -> onByteMessage(value.message)
                    is WebSocketMessage.StringMessage -> onStringMessage(value.message)
                    is WebSocketMessage.Open -> onOpen()
                    is WebSocketMessage.Closing -> onClosing(value.code)
                    is WebSocketMessage.Closed -> onDisconnected()
                    is WebSocketMessage.Initialized -> onInitialized()
                    is WebSocketMessage.Failure -> onFailure()
                }
            }
        }
    }

    /**
     * Returns the result of cancel, or null when there is no collect job.
     */
    suspend fun close(): Unit? {
        socket?.close()

        // Cancel the collect job when closing the connection
        return collectMutex.withLock {
            collectJob?.cancel()
        }
    }

    /**
     * The message is queued unless status is AUTHENTICATED, a socket exists and trySend accepts
     * it. Queued messages go out on the next Open or on the next reauth AuthSuccess.
     */
    fun sendAnalyticsEvent(analyticsEvent: AnalyticsEvent) {
        CoroutineScope(limitedDispatcher).launch {
            Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f\ufe0f TwoWay sending analytics over websocket")
            val event = AACWebsocketClientMessage.WebsocketAnalyticEvent(
                data = AACWebSocketClientAnalyticsBody(listOf(analyticsEvent.toApiEvent()))
            )

            if (status != ConnectionState2.AUTHENTICATED) {
                analyticsQueue.add(event.toJson().orEmpty())
            } else {
                event.toJson()?.let {
                    val currentSocket = socket
                    if (currentSocket == null) {
                        analyticsQueue.add(it)
                    } else {
                        // connected
                        if (!currentSocket.trySend(it)) {
                            analyticsQueue.add(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Always stores the token, and returns early if there is no socket or status is DISCONNECTED.
     * While AUTHENTICATED, a reauth within 30000 ms of the last one is skipped: with the last one
     * at t=0, a call at t=20000 is skipped and one at t=31000 goes ahead. Otherwise status becomes
     * REAUTHENTICATING until the AuthSuccess arrives.
     */
    fun refreshToken(token: String) {
        CoroutineScope(limitedDispatcher).launch {
            Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f\ufe0f TwoWay AACSDKRemoteEvent refresh token")

            currentToken = token

            if (socket == null || status == ConnectionState2.DISCONNECTED) {
                return@launch
            }

            if (lastTokenRefreshTime != 0L && System.currentTimeMillis() - lastTokenRefreshTime < 30000 && status == ConnectionState2.AUTHENTICATED) {
                Logger.debug("\u2666\ufe0f\u2666\ufe0f\u2666\ufe0f\ufe0f\ufe0f TwoWay don't need to refresh token")
                return@launch
            }

            // Authentication has been completed, and we are attempting to do a reauth
            status = ConnectionState2.REAUTHENTICATING

            val authMessage = AACWebsocketClientMessage.Auth(
                authToken = token
            )

            socket?.send(authMessage.toJson().orEmpty())

            lastTokenRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * Returns without storing the instance if no socket can be built. From DISCONNECTED or PAUSED
     * it sets INIT and starts collecting, which leads to Open, auth, AuthSuccess and then a
     * subscribe message. When AUTHENTICATED it sends the subscribe message at once; in other
     * states it only stores the instance.
     */
    suspend fun subscribe(token: String, containerId: String, instanceId: String, filters: List<CardFilter>?) = withContext(limitedDispatcher) {
        if (initializeIfNeeded() == false) {
            Logger.warning("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f Couldn't initialize twoWay when subscribing")

            return@withContext
        }

        currentToken = token
        subscriptionStore.addInstanceToBeSubscribed(
            StreamInstanceIds(
                containerId,
                instanceId,
                filters
            )
        )

        Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u26a1\ufe0f\ufe0f\ufe0f TwoWay.subscribe Current STATUS: $status")
        when (status) {
            ConnectionState2.DISCONNECTED -> {
                Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.subscribe collect [FROM DISCONNECTED]")
                status = ConnectionState2.INIT
                collect()
            }
            ConnectionState2.PAUSED -> {
                Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.subscribe collect [FROM PAUSED]")
                status = ConnectionState2.INIT
                collect()
            }
            ConnectionState2.AUTHENTICATED -> {
                subscribeCardsUpdates()
            }
            else -> {
                Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.subscribe status is STATUS: $status, so not calling collect() or subscribeCardUpdates()")
            }
        }
    }

    /**
     * Removes the instance from the store before it sends the Unsubscribe message. The
     * Unsubscribed event is emitted even when there is no socket.
     */
    suspend fun unsubscribe(instanceId: String) = withContext(limitedDispatcher) {
        Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.unsubscribe called. Instance id: $instanceId", "Unsubscription sent by WebSockets")

        // Remove instance from saved subscriptions
        subscriptionStore.unsubscribe(instanceId)

        val instanceIds = listOf(instanceId)

        val unsubMessage =
            AACWebsocketClientMessage.Unsubscribe(
                data = AACWebsocketClientUnsubscribeBody(
                    instanceIds
                )
            )

        socket?.send(unsubMessage.toJson().orEmpty())

        mutableEventFlow.emit(ConnectionState.Unsubscribed(instanceId))
    }

    /**
     * Sends the Unsubscribe for the store's instances while the socket is still open, then closes
     * it. The socket, token and refresh time are cleared, so the next subscribe builds a new
     * socket and a fresh reauth is not throttled.
     */
    suspend fun disconnect() = withContext(limitedDispatcher) {
        val cards = subscriptionStore.disconnect()

        Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.unsubscribe called. Items ${cards.size} Elems: $cards", "Unsubscription sent by WebSockets")

        val unsubMessage = AACWebsocketClientMessage.Unsubscribe(data = AACWebsocketClientUnsubscribeBody(cards))
        socket?.send(unsubMessage.toJson().orEmpty())

        status = ConnectionState2.DISCONNECTED

        reset()
        close()

        socket = null
        currentToken = ""
        lastTokenRefreshTime = 0

        mutableEventFlow.emit(ConnectionState.Disconnected(error = false))
    }

    /**
     * Setting PAUSED before close makes onFailure ignore any Failure that follows. The socket is
     * kept, so initializeIfNeeded reuses it when subscribe is called later.
     */
    suspend fun pause() = withContext(limitedDispatcher) {
        Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.pause saving subscribed instances to re-connect after foregrounding")
        val cards = subscriptionStore.pause()

        val unsubMessage = AACWebsocketClientMessage.Unsubscribe(data = AACWebsocketClientUnsubscribeBody(cards))
        socket?.send(unsubMessage.toJson().orEmpty())

        status = ConnectionState2.PAUSED
        close()
    }

    /**
     * Reuses the existing socket and does not build a new one: it sets DISCONNECTED and starts
     * collecting again. If socket is null, the new collector ends at once.
     */
    suspend fun reconnect(token: String) = withContext(limitedDispatcher) {
        currentToken = token

        Logger.debug("\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f\u2666\ufe0f\ufe0f TwoWay.reconnect called. Items ${subscriptionStore.paused.size} Elems: ${subscriptionStore.paused} twoWaystatus: $socket", "Reconnect Websocket")

        subscriptionStore.reconnect()

        status = ConnectionState2.DISCONNECTED
        collect()
    }
}

/*
 * Keeps a card feed per instance in a local store, fills it from HTTP requests and from a two-way
 * websocket, and publishes feed changes and errors as CardFeedResult values on one replaying
 * shared flow. Submit, dismiss and snooze call the remote API under a 20-second timeout; on
 * success they delete the card locally, and they re-emit the stored feed for every outcome.
 * Websocket setup works per instance: one collector coroutine per instance id reads connection
 * states and applies replace, update and remove messages to the store. connectionState holds the
 * mode in use and drops to Http on failure or disconnect. requestedConnectionState keeps the mode
 * asked for, so a later successful HTTP fetch or reconnect can return to websockets.
 */
package meltevex.global

import events.EventDispatcher as CardActionResult
import analytics.CardActionSource as EventSource
import analytics.AnalyticsEvent2 as SdkEvent
import app.cache.StreamContainer as StoredStreamContainer
import app.cache.StreamContainerDao
import app.cardaction.CardAction as CardLifecycleEvent
import app.feed.response.CardResponse
import analytics.AnalyticsEventType as SdkEventName
import app.identity.AacStreamContainer
import app.identity.CardFeedConnection
import app.identity.MissingAuthTokenException
import app.identity.SdkSettings
import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardFeed
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedAction as CardFeedEvents
import com.torradex.actioncards.services.model.AACWebsocketServerCardUpdateData
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.threeten.bp.ZonedDateTime
import app.identity.AtomicSdk
import app.identity.StreamContainer
import com.torradex.actioncards.services.model.AACWebsocketServerCardUpdate
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Every fire-and-forget launch in this class uses a fresh CoroutineScope on dispatcher, which is
 * Dispatchers.IO by default. Those jobs are therefore not tied to the caller's lifecycle and are
 * not cancelled with it.
 */
internal class CardFeedRepository(
    private val api: FeedRemoteApi,
    private val remoteEvent: RemoteEvent,
    private val cardFeedDb: StreamContainerDao,
    private val aacAnalyticsFactory: AacAnalyticsFactory,
    private val jwtUtil: JwtUtil,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseRepository(), CardFeedSession {

    /**
     * Replays the last 10 results to each new collector, so a subscriber that arrives late still
     * sees recent feeds. Results for all instances share this flow and carry a ResultScope or
     * Target to tell them apart. Once the replay buffer is full, emit suspends while a slow
     * collector lags behind.
     */
    private val eventFlow = MutableSharedFlow<CardFeedResult>(replay = 10)
    override fun getStateFlow(): SharedFlow<CardFeedResult> = eventFlow

    /**
     * The mode actually in use. It becomes Websocket only after a subscribe succeeds, and Http
     * when setup fails or the socket drops; refreshCardFeed and
     * updateStreamContainerOnLocalStorage branch on it.
     */
    private var connectionState = CardFeedConnection.defaultMode()
    /**
     * The mode last set through updateConnectionState. Unlike connectionState it is not lowered on
     * failure, so clearState and refreshCardFeed use it to decide whether to go back to
     * websockets.
     */
    private var requestedConnectionState = CardFeedConnection.defaultMode()

    /**
     * Instance ids that have subscribed over the websocket. refreshCardFeed skips HTTP for them,
     * and cancelPendingRequests does not set them up again.
     */
    private val registeredInstances = SubscriptionRegistry()
    /**
     * Used through runLocked, keyed by instance id, around every websocket setup started from
     * cancelPendingRequests and refreshCardFeed.
     */
    private val instanceMutex = InstanceMutex()
    /**
     * Holds the collector job for each instance id. Setup reuses an active job here instead of
     * launching a second collector.
     */
    private val feedCollectors = ConcurrentHashMap<String, Job>()

    // Set to false once websocket updates are requested, back to true on disconnect
    private var loggedOut = true

    /**
     * Returns false only while Websocket is the mode in use, and true for Http and any other mode.
     */
    override fun isActive(): Boolean {
        return connectionState != CardFeedConnection.Mode.Websocket
    }

    /**
     * Reconnects the socket in the background and then restores connectionState to
     * requestedConnectionState. loggedOut is read inside the coroutine, so a logout that lands
     * before the coroutine runs stops the reconnect. Errors, including a missing token, are only
     * logged.
     */
    override fun clearState() {
        CoroutineScope(dispatcher).launch {
            try {
                if (loggedOut) {
                    Logger.debug("Logged out, so not resuming TwoWay on app foregrounding")
                    return@launch
                }
                remoteEvent.reconnect(getAuthToken())
                this@CardFeedRepository.connectionState = requestedConnectionState
            } catch (e: Exception) {
                Logger.debug(e.message.toString())
            }
        }
    }

    /**
     * Only forwards the given token to remoteEvent.updateRefreshToken; no other state is reset.
     */
    override fun setFilter(refreshToken: String) {
        remoteEvent.updateRefreshToken(refreshToken)
    }

    /**
     * Marks the session logged out and clears the registry and the per-instance locks before
     * disconnecting. Later pause and clearState calls then return early, and the next setup treats
     * every instance as unregistered. A failing disconnect is logged and does not undo the
     * clearing.
     */
    override suspend fun prefetchCards() {
        loggedOut = true
        registeredInstances.clear()
        instanceMutex.clear()
        try {
            remoteEvent.disconnect()
        } catch (e: Exception) {
            Logger.debug(e.message.toString())
        }
    }

    /**
     * Asks the API to snooze one card for an ISO-8601 duration string. A missing token becomes
     * AuthError. Every other exception, including the TimeoutCancellationException thrown after 20
     * seconds, becomes Failure, so callers get a result rather than an exception.
     */
    suspend fun snoozeCard(
        aacStreamContainer: AacStreamContainer,
        card: Card,
        duration: String
    ): CardFeedResult {
        return try {
            withTimeout(20000L) {
                val token = getAuthToken()
                val aacStreamContainerWithMetadata = api.snoozeCard(
                    siteId(),
                    token,
                    card.instance.id,
                    duration,
                    aacStreamContainer.containerId,
                    aacStreamContainer.environment
                )
                CardFeedResult(
                    aacStreamContainerWithMetadata,
                    FallbackCardTheme(),
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            }
        } catch (e: MissingAuthTokenException) {
            Logger.error(Error("Could not snooze card due to missing auth token: ${e.message}"))
            CardFeedResult(
                MELTEVEXResult.AuthError(),
                FallbackCardTheme(),
                ResultScope.ThemeSource(aacStreamContainer.instanceId)
            )
        } catch (e: Exception) {
            Logger.error(Error("Could not snooze card with error: ${e.message}"))
            CardFeedResult(
                MELTEVEXResult.Failure(),
                FallbackCardTheme(),
                ResultScope.ThemeSource(aacStreamContainer.instanceId)
            )
        }
    }

    /**
     * Looks the card up only in the local store, for the token's user, container and instance. It
     * returns null when nothing is stored, when no card has the id, or when any step throws, such
     * as a missing token.
     */
    override suspend fun getCardById(aacStreamContainer: AacStreamContainer, cardInstanceId: String): Card? {
        return try {
            val userId = jwtUtil.userIdFromToken(getAuthToken())
            cardFeedDb.findStreamContainer(
                aacStreamContainer.containerId,
                userId,
                aacStreamContainer.instanceId
            )?.cardFeed?.cards?.find { it.instance.id == cardInstanceId }
        } catch (e: Exception) {
            Logger.error(e)
            null
        }
    }

    /**
     * Has the same shape as snoozeCard: the dismiss call runs under a 20-second timeout, and
     * errors come back as AuthError or Failure results instead of exceptions.
     */
    suspend fun dismissCard(
        aacStreamContainer: AacStreamContainer,
        card: Card
    ): CardFeedResult {
        return try {
            withTimeout(20000L) {
                val token = getAuthToken()
                val aacStreamContainerWithMetadata = api.dismissCard(
                    siteId(),
                    token,
                    card.instance.id,
                    aacStreamContainer.containerId,
                    aacStreamContainer.environment
                )
                CardFeedResult(
                    aacStreamContainerWithMetadata,
                    FallbackCardTheme(),
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            }
        } catch (e: MissingAuthTokenException) {
            Logger.error(Error("Could not dismiss card due to missing auth token: ${e.message}"))
            CardFeedResult(
                MELTEVEXResult.AuthError(),
                FallbackCardTheme(),
                ResultScope.ThemeSource(aacStreamContainer.instanceId)
            )
        } catch (e: Exception) {
            Logger.error(Error("Could not dismiss card with error: ${e.message}"))
            CardFeedResult(
                MELTEVEXResult.Failure(),
                FallbackCardTheme(),
                ResultScope.ThemeSource(aacStreamContainer.instanceId)
            )
        }
    }

    fun siteId(): String {
        return SdkSettings.siteId()
    }

    /**
     * Maps the send result to the action event plus a success flag. Only Success yields true,
     * after a Submitted analytics event is attached and the card is removed from the local feed.
     * Any MELTEVEXResult subtype not matched below returns (null, false).
     */
    override suspend fun sendCardResponseComplete(
        aacStreamContainer: AacStreamContainer,
        card: Card,
        cardPresentation: CardResponse,
        buttonPressed: String?,
        surface: Map<String, Any>?
    ): Pair<CardFeedEvents.CardActionRequested?, Boolean> {
        val response = sendCardResponse(aacStreamContainer, cardPresentation)
        val outcome: Pair<CardFeedEvents.CardActionRequested?, Boolean>
        when (val result = response.result) {
            is MELTEVEXResult.AuthError -> {
                // The AuthError's error is tracked only when it is present; the container is then
                // told SubmitFailed, as for a plain failure.
                result.error?.let { aacAnalyticsFactory.forContainer(aacStreamContainer).trackError(it) }
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.SubmitFailed)
                outcome = Pair(
                    CardFeedEvents.CardActionRequested(
                        card,
                        CardActionResult.AuthFailed(card, EventSource.cardButton),
                        cardPresentation,
                        buttonPressed,
                        surface
                    ),
                    false
                )
            }
            is MELTEVEXResult.Failure, is MELTEVEXResult.Error -> {
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.SubmitFailed)
                outcome = Pair(
                    CardFeedEvents.CardActionRequested(
                        card,
                        CardActionResult.Failed(card, EventSource.cardButton),
                        cardPresentation,
                        buttonPressed,
                        surface
                    ),
                    false
                )
            }
            is MELTEVEXResult.Success<*> -> {
                val event = SdkEvent(
                    SdkEventName.Submitted,
                    "",
                    Properties(values = cardPresentation.values),
                    cardContext = CardContext(card.instance.id, card.instance.status),
                    sdkContext = SdkContext(aacStreamContainer.containerId)
                )
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.Submitted, event)
                // Deletes the card locally at once, so the submitted card leaves the feed without
                // waiting for the next fetch or websocket message.
                deleteCard(aacStreamContainer, card.instance.id)
                outcome = Pair(
                    CardFeedEvents.CardActionRequested(
                        card,
                        CardActionResult.Succeeded(card, EventSource.cardButton),
                        cardPresentation,
                        buttonPressed,
                        surface
                    ),
                    true
                )
            }
            else -> outcome = Pair(null, false)
        }
        // Runs for every outcome, so the UI receives the stored feed again after a failed submit
        // too; after a success that feed no longer holds the card.
        refreshCardFeedFromLocalStorage(aacStreamContainer, CardFeedUpdateSource.UserAction)
        return outcome
    }

    /**
     * Removes every card whose instance id matches, saves the result and emits the remaining
     * cards. Example: stored cards a, b, c and id b give a stored and emitted feed of a, c. It
     * returns false without emitting when no feed is stored for this user, container and instance,
     * or when any step throws.
     */
    suspend fun deleteCard(
        aacStreamContainer: AacStreamContainer,
        cardInstanceId: String
    ): Boolean {
        var deleted = false
        try {
            val userId = jwtUtil.userIdFromToken(getAuthToken())
            val cardFeed = cardFeedDb.getStreamContainer(
                aacStreamContainer.containerId,
                userId,
                aacStreamContainer.instanceId
            )?.cardFeed ?: return false
            val newCardFeed = cardFeed.cards.filter { it.instance.id != cardInstanceId }
            cardFeedDb.updateCardFeed(
                CardFeed(newCardFeed.toMutableList()),
                aacStreamContainer.containerId,
                aacStreamContainer.instanceId,
                userId
            )
            eventFlow.emit(
                CardFeedResult(
                    MELTEVEXResult.Success(newCardFeed, instanceName = aacStreamContainer.containerId),
                    FallbackCardTheme(),
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            )
            deleted = true
        } catch (e: Exception) {
            Logger.error(e)
        }
        return deleted
    }

    /**
     * Posts the response's format payload for the container under a 20-second timeout. The API
     * result is passed through unchanged; exceptions become AuthError for a missing token and
     * Failure otherwise.
     */
    suspend fun sendCardResponse(
        aacStreamContainer: AacStreamContainer,
        wrappedData: CardResponse
    ): CardFeedResult {
        return try {
            withTimeout(20000L) {
                val token = getAuthToken()
                val result = api.sendCardResponse(
                    siteId(),
                    token,
                    wrappedData.format,
                    aacStreamContainer.containerId,
                    aacStreamContainer.environment
                )
                CardFeedResult(result, FallbackCardTheme(), ResultScope.ThemeSource(aacStreamContainer.instanceId))
            }
        } catch (e: MissingAuthTokenException) {
            Logger.error(Error("Could not send card response due to missing auth token: ${e.message}"))
            CardFeedResult(
                MELTEVEXResult.AuthError(),
                FallbackCardTheme(),
                ResultScope.ThemeSource(aacStreamContainer.instanceId)
            )
        } catch (e: Exception) {
            Logger.error(Error("Could not send card response with error: ${e.message}"))
            CardFeedResult(
                MELTEVEXResult.Failure(),
                FallbackCardTheme(),
                ResultScope.ThemeSource(aacStreamContainer.instanceId)
            )
        }
    }

    /**
     * Unlike clearState, this checks loggedOut before launching, so a logged-out session never
     * reaches remoteEvent.pause. Errors from pause are only logged.
     */
    override fun pause() {
        if (loggedOut) {
            Logger.debug("Logged out, so not pausing TwoWay on app backgrounding")
            return
        }
        CoroutineScope(dispatcher).launch {
            try {
                remoteEvent.pause()
            } catch (e: Exception) {
                Logger.debug(e.message.toString())
            }
        }
    }

    /**
     * Tears down one instance in two coroutines. The first drops the instance's registry entry,
     * forgets its collector job and unsubscribes it; the second deletes its stored feed. The two
     * launches are independent and can finish in either order.
     */
    override fun storeSessionValue(containerId: String, instanceId: String) {
        CoroutineScope(dispatcher).launch {
            registeredInstances.remove(instanceId)
            feedCollectors.remove(instanceId)
            remoteEvent.unsubscribe(instanceId)
        }
        CoroutineScope(dispatcher).launch {
            cardFeedDb.deleteByInstanceId(instanceId)
        }
    }

    /**
     * Re-applies the container's variables processor to the stored container and writes it back,
     * without emitting anything. It does nothing when nothing is stored, and any Throwable,
     * including the 20-second timeout, is only logged.
     */
    override suspend fun resetCardFeed(aacStreamContainer: AacStreamContainer) {
        try {
            withTimeout(20000L) {
                val userId = jwtUtil.userIdFromToken(getAuthToken())
                val streamContainer = cardFeedDb.getStreamContainer(
                    aacStreamContainer.containerId,
                    userId,
                    aacStreamContainer.instanceId
                ) ?: return@withTimeout
                val processor = aacStreamContainer.variablesProcessor
                val timeout = aacStreamContainer.variablesTimeout
                if (processor != null) {
                    streamContainer.applyVariables(processor, timeout)
                }
                cardFeedDb.insertStream(streamContainer)
            }
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    /**
     * Emits the stored feed for the instance with the given source, and emits nothing when no feed
     * is stored. Any exception, such as MissingAuthTokenException from getAuthToken, emits
     * AuthError tagged Remote whatever source was passed.
     */
    suspend fun refreshCardFeedFromLocalStorage(
        aacStreamContainer: AacStreamContainer,
        source: CardFeedUpdateSource
    ) {
        try {
            val userId = jwtUtil.userIdFromToken(getAuthToken())
            val feedContainer = cardFeedDb.getStreamContainer(
                aacStreamContainer.containerId,
                userId,
                aacStreamContainer.instanceId
            )
            val feedDescription =
                if (feedContainer != null) "not null, ${feedContainer.cardFeed.cards.size} cards" else "null"
            Logger.debug("Refreshing card feed for instanceId: ${aacStreamContainer.instanceId} from local storage, feed is $feedDescription")
            if (feedContainer != null) {
                eventFlow.emit(
                    CardFeedResult(
                        MELTEVEXResult.Success(
                            feedContainer.cardFeed.cards,
                            instanceName = aacStreamContainer.containerId
                        ),
                        source,
                        ResultScope.ThemeSource(aacStreamContainer.instanceId)
                    )
                )
            }
        } catch (e: Exception) {
            Logger.debug("Error: ${e.message}")
            Logger.error(e)
            eventFlow.emit(
                CardFeedResult(
                    MELTEVEXResult.AuthError(),
                    CardFeedUpdateSource.Remote,
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            )
        }
    }

    /**
     * delay is in seconds and feeds two values. Example: 300 builds the duration PT300S and an
     * unsnooze time of now plus 300 seconds, and every outcome carries that time.
     */
    suspend fun snoozeCardComplete(
        aacStreamContainer: AacStreamContainer,
        card: Card,
        source: EventSource,
        delay: Long
    ): CardFeedEvents.SnoozeRequested? {
        val response = snoozeCard(aacStreamContainer, card, "PT${delay}S")
        val time = ZonedDateTime.now().plusSeconds(delay)
        val outcome: CardFeedEvents.SnoozeRequested?
        when (val result = response.result) {
            is MELTEVEXResult.AuthError -> {
                result.error?.let { aacAnalyticsFactory.forContainer(aacStreamContainer).trackError(it) }
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.SnoozeFailed)
                outcome = CardFeedEvents.SnoozeRequested(CardActionResult.AuthFailed(card, source, time))
            }
            is MELTEVEXResult.Failure, is MELTEVEXResult.Error -> {
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.SnoozeFailed)
                outcome = CardFeedEvents.SnoozeRequested(CardActionResult.Failed(card, source, time))
            }
            is MELTEVEXResult.Success<*> -> {
                // A Success carrying false is reported like an auth failure: the container is told
                // SnoozeFailed, and the result is AuthFailed, not Failed.
                @Suppress("UNCHECKED_CAST")
                val snoozed = response.result as MELTEVEXResult.Success<Boolean>
                if (!snoozed.data) {
                    aacStreamContainer.notifyCardAction(CardLifecycleEvent.SnoozeFailed)
                    outcome = CardFeedEvents.SnoozeRequested(CardActionResult.AuthFailed(card, source, time))
                } else {
                    // The event carries the unsnooze time both as the ZonedDateTime and as its
                    // ISO-8601 string.
                    val event = SdkEvent(
                        SdkEventName.Snoozed,
                        "",
                        Properties(values = mapOf("unsnooze" to time, "unsnoozeISO8601" to time.toString())),
                        cardContext = CardContext(card.instance.id, card.instance.status),
                        sdkContext = SdkContext(aacStreamContainer.containerId)
                    )
                    aacStreamContainer.notifyCardAction(CardLifecycleEvent.Snoozed, event)
                    deleteCard(aacStreamContainer, card.instance.id)
                    outcome = CardFeedEvents.SnoozeRequested(CardActionResult.Succeeded(card, source, time))
                }
            }
            else -> outcome = null
        }
        // As with submit, the stored feed is re-emitted whatever the outcome.
        refreshCardFeedFromLocalStorage(aacStreamContainer, CardFeedUpdateSource.UserAction)
        return outcome
    }

    /**
     * Sets both the requested mode and the mode in use, so the new mode applies at once and is
     * also what clearState restores.
     */
    fun updateConnectionState(value: CardFeedConnection.Mode) {
        requestedConnectionState = value
        connectionState = value
    }

    /**
     * Starts websocket updates for an instance that is not yet registered; a registered instance
     * returns at once. Registration happens only after a successful subscribe, so two quick calls
     * can both pass this check. The collector map then still keeps a single collector per
     * instance.
     */
    override fun cancelPendingRequests(aacStreamContainer: AacStreamContainer) {
        if (registeredInstances.isRegistered(aacStreamContainer.instanceId)) {
            return
        }
        CoroutineScope(dispatcher).launch {
            instanceMutex.runLocked(aacStreamContainer.instanceId) {
                getCardFeedUpdatesFromWebsockets(aacStreamContainer)
            }
        }
    }

    /**
     * The dismiss counterpart of snoozeCardComplete. Success sends a Dismissed event and deletes
     * the card locally. Failures send DismissFailed, and AuthError also tracks its error when
     * present.
     */
    suspend fun dismissCardComplete(
        aacStreamContainer: AacStreamContainer,
        card: Card,
        source: EventSource
    ): CardFeedEvents.DismissRequested? {
        val response = dismissCard(aacStreamContainer, card)
        val outcome: CardFeedEvents.DismissRequested?
        when (val result = response.result) {
            is MELTEVEXResult.AuthError -> {
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.DismissFailed)
                result.error?.let { aacAnalyticsFactory.forContainer(aacStreamContainer).trackError(it) }
                outcome = CardFeedEvents.DismissRequested(CardActionResult.AuthFailed(card, source))
            }
            is MELTEVEXResult.Failure, is MELTEVEXResult.Error -> {
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.DismissFailed)
                outcome = CardFeedEvents.DismissRequested(CardActionResult.Failed(card, source))
            }
            is MELTEVEXResult.Success<*> -> {
                val event = SdkEvent(
                    SdkEventName.Dismissed,
                    "",
                    cardContext = CardContext(card.instance.id, card.instance.status),
                    sdkContext = SdkContext(aacStreamContainer.containerId)
                )
                aacStreamContainer.notifyCardAction(CardLifecycleEvent.Dismissed, event)
                deleteCard(aacStreamContainer, card.instance.id)
                outcome = CardFeedEvents.DismissRequested(CardActionResult.Succeeded(card, source))
            }
            else -> outcome = null
        }
        refreshCardFeedFromLocalStorage(aacStreamContainer, CardFeedUpdateSource.UserAction)
        return outcome
    }

    /**
     * Fetches the feed over HTTP unless an active websocket already serves the instance. It
     * returns false when skipped, when the API result is not a Success (after emitting that
     * result), or on cancellation. Errors emit a result and return true. Otherwise it returns
     * whether the stored feed was re-emitted.
     */
    override suspend fun refreshCardFeed(
        aacStreamContainer: AacStreamContainer,
        forceRefresh: Boolean,
        cardFeedUpdateSource: CardFeedUpdateSource,
        forcePollingMode: Boolean
    ): Boolean {
        // Instances already fed by the websocket skip the HTTP refresh unless polling is forced
        if (connectionState == CardFeedConnection.Mode.Websocket && !forcePollingMode &&
            registeredInstances.isRegistered(aacStreamContainer.instanceId)
        ) {
            return false
        }
        Logger.debug("CardFeedRepository: Update requested through HTTP, for instanceId ${aacStreamContainer.instanceId}")
        try {
            return withTimeout(20000L) {
                val token = getAuthToken()
                val userId = jwtUtil.userIdFromToken(token)
                // Without forceRefresh the stored etag goes with the request; a forced refresh
                // passes an empty etag instead.
                val etag = if (!forceRefresh) {
                    cardFeedDb.getStreamContainer(
                        aacStreamContainer.containerId,
                        userId,
                        aacStreamContainer.instanceId
                    )?.etag ?: ""
                } else {
                    ""
                }
                val container = api.feed(
                    siteId(),
                    token,
                    etag,
                    aacStreamContainer.containerId,
                    aacStreamContainer.environment,
                    aacStreamContainer.feedFilters
                )
                // Only a Success is stored. Its payload is cast to the cache's container type and
                // re-keyed to the caller's instance id, so the write lands under this instance.
                // Any other result is emitted unchanged.
                val streamContainer: StoredStreamContainer? = if (container is MELTEVEXResult.Success<*>) {
                    val payloadContainer = container.data as StoredStreamContainer
                    payloadContainer.instanceId = aacStreamContainer.instanceId
                    payloadContainer
                } else {
                    eventFlow.emit(
                        CardFeedResult(
                            container,
                            cardFeedUpdateSource,
                            ResultScope.ThemeSource(aacStreamContainer.instanceId)
                        )
                    )
                    null
                }
                if (streamContainer == null) {
                    return@withTimeout false
                }
                // A successful fetch while websockets are requested also subscribes the instance
                // again, so a fall-back to Http can end once HTTP works again. The collector map
                // keeps this from starting a second collector.
                if (requestedConnectionState == CardFeedConnection.Mode.Websocket) {
                    Logger.debug("MELTEVEXResult.Success CardFeed response, trying to reconnect websockets for instance: ${aacStreamContainer.instanceId}")
                    instanceMutex.runLocked(aacStreamContainer.instanceId) {
                        getCardFeedUpdatesFromWebsockets(aacStreamContainer)
                    }
                }
                // Its Boolean becomes the return value. It is false when an unchanged feed was
                // stored in Http mode without forceRefresh.
                updateStreamContainerOnLocalStorage(
                    aacStreamContainer,
                    streamContainer,
                    cardFeedUpdateSource,
                    forceRefresh
                )
            }
        } catch (e: MissingAuthTokenException) {
            eventFlow.emit(
                CardFeedResult(
                    MELTEVEXResult.AuthError(),
                    cardFeedUpdateSource,
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            )
            Logger.error(e)
            return true
        } catch (e: TimeoutCancellationException) {
            // This catch must stay before the CancellationException one:
            // TimeoutCancellationException is a subclass of it, and in the other order a 20-second
            // timeout would return false without emitting Failure.
            eventFlow.emit(
                CardFeedResult(
                    MELTEVEXResult.Failure(),
                    cardFeedUpdateSource,
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            )
            Logger.error(e)
            return true
        } catch (e: CancellationException) {
            // Any other cancellation, such as the caller's scope being cancelled, returns false
            // without emitting.
            Logger.error(e)
            return false
        } catch (e: Throwable) {
            // With forcePollingMode an unexpected error is reported as AuthError, otherwise as
            // Failure; both cases return true.
            if (forcePollingMode) {
                eventFlow.emit(
                    CardFeedResult(
                        MELTEVEXResult.AuthError(),
                        cardFeedUpdateSource,
                        ResultScope.ThemeSource(aacStreamContainer.instanceId)
                    )
                )
            } else {
                eventFlow.emit(
                    CardFeedResult(
                        MELTEVEXResult.Failure(),
                        cardFeedUpdateSource,
                        ResultScope.ThemeSource(aacStreamContainer.instanceId)
                    )
                )
            }
            Logger.error(e)
            return true
        }
    }

    // Stores the container and, unless an HTTP refresh returned an unchanged feed, re-emits it from storage
    private suspend fun updateStreamContainerOnLocalStorage(
        aacStreamContainer: AacStreamContainer,
        streamContainer: StoredStreamContainer,
        source: CardFeedUpdateSource,
        update: Boolean = false
    ): Boolean {
        var shouldRefresh = true
        try {
            val userId = jwtUtil.userIdFromToken(getAuthToken())
            // The comparison runs only in Http mode. Example: in Http mode, with the stored feed
            // equal to the fetched one and update false, the container is still inserted but
            // nothing is emitted and false is returned. In Websocket mode the feed is always
            // re-emitted.
            if (connectionState == CardFeedConnection.Mode.Http) {
                val cachedFeed = cardFeedDb.getStreamContainer(
                    aacStreamContainer.containerId,
                    userId,
                    aacStreamContainer.instanceId
                )?.cardFeed
                if (cachedFeed != null && cachedFeed.isSameAs(streamContainer.cardFeed)) {
                    Logger.debug("CardFeed the same: update=$update")
                    shouldRefresh = update
                }
            }
            val processor = aacStreamContainer.variablesProcessor
            val timeout = aacStreamContainer.variablesTimeout
            // Variables are applied before the insert, so the feed read back and re-emitted comes
            // from the container after applyVariables ran.
            if (processor != null) {
                streamContainer.applyVariables(processor, timeout)
            }
            Logger.debug("\u2665\ufe0f CardFeedRepository insertStream: ${streamContainer.instanceId}")
            cardFeedDb.insertStream(streamContainer)
            if (shouldRefresh) {
                refreshCardFeedFromLocalStorage(aacStreamContainer, source)
            }
            return shouldRefresh
        } catch (e: Error) {
            Logger.error(e)
            return false
        }
    }

    /**
     * Wraps the pushed card instances in a new container for this instance and user and stores it
     * with source Remote. update stays false, so in Http mode an unchanged feed is not re-emitted.
     */
    private suspend fun replaceFeed(
        aacStreamContainer: AacStreamContainer,
        update: AACWebsocketServerCardUpdateData.ReplaceFeed,
        userId: String
    ) {
        updateStreamContainerOnLocalStorage(
            aacStreamContainer,
            StoredStreamContainer(
                aacStreamContainer.containerId,
                update.cardInstances.toCardFeed(),
                "",
                aacStreamContainer.instanceId,
                userId
            ),
            CardFeedUpdateSource.Remote
        )
    }

    /**
     * Reports the fall-back to HTTP as a RequestFailed event; nothing is sent when no listener is
     * set.
     */
    private fun sendWebsocketDisconnectedEvent(aacStreamContainer: AacStreamContainer, userId: String) {
        val properties = Properties(message = "Websocket disconnected. Reverting to http")
        val event = SdkEvent(
            SdkEventName.RequestFailed,
            userId,
            properties,
            sdkContext = SdkContext(aacStreamContainer.containerId)
        )
        MelteVexRuntime.current().eventListener?.invoke(event)
    }

    // Replaces the card with the same instance id in the stored feed, or appends it
    private suspend fun updateCard(aacStreamContainer: AacStreamContainer, card: Card): Boolean {
        var updated = false
        try {
            val userId = jwtUtil.userIdFromToken(getAuthToken())
            val cardFeed = cardFeedDb.getStreamContainer(
                aacStreamContainer.containerId,
                userId,
                aacStreamContainer.instanceId
            )?.cardFeed ?: return false
            // Example: stored cards a, b with incoming b' give a, b'; incoming c gives a, b, c.
            var replaced = false
            val cards = cardFeed.cards.map { existing ->
                if (existing.instance.id == card.instance.id) {
                    replaced = true
                    card
                } else {
                    existing
                }
            }.toMutableList()
            if (!replaced) {
                cards.add(card)
            }
            val streamContainer = StoredStreamContainer(
                aacStreamContainer.containerId,
                CardFeed(cards),
                "",
                aacStreamContainer.instanceId,
                userId
            )
            val processor = aacStreamContainer.variablesProcessor
            val timeout = aacStreamContainer.variablesTimeout
            if (processor != null) {
                streamContainer.applyVariables(processor, timeout)
            }
            // Only the processed card feed is written, through updateCardFeed, not the whole
            // container.
            cardFeedDb.updateCardFeed(
                streamContainer.cardFeed,
                streamContainer.containerId,
                streamContainer.instanceId,
                userId
            )
            eventFlow.emit(
                CardFeedResult(
                    MELTEVEXResult.Success(cards, instanceName = aacStreamContainer.containerId),
                    FallbackCardTheme(),
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            )
            updated = true
            // The CardFeedUpdated event goes out after the flow emission, carrying the new card
            // count.
            MelteVexRuntime.current().eventListener?.invoke(
                SdkEvent(
                    SdkEventName.CardFeedUpdated,
                    userId,
                    cardCount = cards.size,
                    sdkContext = SdkContext(aacStreamContainer.containerId)
                )
            )
        } catch (e: Exception) {
            Logger.error(e)
        }
        return updated
    }

    /**
     * loggedOut is cleared before the Http check, so even a call that does not subscribe lets
     * later clearState and pause calls act. When websockets are allowed, it ensures a collector
     * exists, subscribes, and only then marks the instance Websocket and registered. Any failure
     * falls back to Http, reports the disconnect and emits AuthError.
     */
    private suspend fun getCardFeedUpdatesFromWebsockets(aacStreamContainer: AacStreamContainer) {
        loggedOut = false
        if (requestedConnectionState == CardFeedConnection.Mode.Http) {
            return
        }
        Logger.debug("\u2665\ufe0f CardFeedRepository TwoWay openWebSockets container instance ${aacStreamContainer.instanceId} ${remoteEvent.connectionStatus}}")
        try {
            val token = getAuthToken()
            val userId = jwtUtil.userIdFromToken(token)
            // The collector is launched before subscribing so that updates arriving right after
            // subscribe reach it. An instance keeps its running collector, so that two collectors
            // do not apply the same updates in turn and re-emit an older feed.
            feedCollectors.compute(aacStreamContainer.instanceId) { _, running ->
                running?.takeIf { it.isActive } ?: CoroutineScope(dispatcher).launch {
                    getCardFeedUpdatesFromWebsockets(aacStreamContainer, aacStreamContainer.instanceId)
                }
            }
            remoteEvent.subscribe(
                token,
                aacStreamContainer.containerId,
                aacStreamContainer.instanceId,
                aacStreamContainer.topics
            )
            // Set only after subscribe returns, so a failing subscribe leaves the instance
            // unregistered and Http in use.
            connectionState = CardFeedConnection.Mode.Websocket
            registeredInstances.register(aacStreamContainer.instanceId)
        } catch (e: Exception) {
            Logger.debug("Error: ${e.message}")
            Logger.error(e)
            connectionState = CardFeedConnection.Mode.Http
            // The disconnect event is built only when a listener is set, and here it carries an
            // empty user id.
            if (MelteVexRuntime.current().eventListener != null) {
                sendWebsocketDisconnectedEvent(aacStreamContainer, "")
            }
            eventFlow.emit(
                CardFeedResult(
                    MELTEVEXResult.AuthError(),
                    CardFeedUpdateSource.Remote,
                    ResultScope.ThemeSource(aacStreamContainer.instanceId)
                )
            )
        }
    }

    /**
     * Plain string equality, used to match an update's subscription id to the stream id.
     */
    private fun isSameId(first: String, second: String): Boolean {
        return first == second
    }


    // Collects the two-way websocket connection states for a stream container until its scope is cancelled
    suspend fun getCardFeedUpdatesFromWebsockets(
        streamContainer: StreamContainer,
        instanceID: String) = coroutineScope {
        // The scope passed in is the one the collector cancels. Because coroutineScope waits for
        // its body, the launching job in feedCollectors stays active, and is reused, until that
        // cancel.
        FeedUpdatesBlock(
            repository = this@CardFeedRepository,
            streamContainer = streamContainer,
            instanceId = instanceID
        ).invoke(this)
    }

    /**
     * Bundles the arguments, so that invoke can collect remoteEvent's connection states with a
     * FeedUpdateCollector bound to the enclosing scope.
     */
    private class FeedUpdatesBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer, private val instanceId: String) {
        suspend operator fun invoke(coroutineScope: CoroutineScope) = repository.websocketService.remoteEvent.collect(FeedUpdateCollector(repository = repository, streamContainer = streamContainer, instanceId = instanceId, coroutineScope = coroutineScope))

        private class FeedUpdateCollector(private val repository: CardFeedRepository, private val streamContainer: StreamContainer, private val instanceId: String, private val coroutineScope:CoroutineScope) : FlowCollector<ConnectionState> {
            // Handles one connection state at a time. An exception inside a state is logged and
            // collection goes on, but the remaining updates of that Success batch are skipped.
            override suspend fun emit(value: ConnectionState) {
                with(value) {
                    try {
                        when (this) {
                            is ConnectionState.Disconnected -> {
                                // Every disconnect switches the mode in use to Http. Only a
                                // disconnect flagged with error also resets both modes, reports
                                // the drop, refreshes over HTTP and ends this collector.
                                repository.connectionMonitor.onDisconnected()

                                Logger.debug("♥️ CardFeedRepository TwoWay Disconnected")

                                if (error) {
                                    Logger.debug("♥️ CardFeedRepository TwoWay Disconnected WITH ERROR")
                                    // setConnectionState writes the connection mode of
                                    // ProductionMode into both the requested mode and the mode in
                                    // use.
                                    repository.setConnectionState(AtomicSdk.SdkMode.ProductionMode)
                                    if (MELTEVEXGlobal.getInstance()?.actionListener != null) {
                                        repository.resumeReportWebsocketDisconnect(streamContainer, instanceId)
                                    }

                                    // The HTTP refresh runs before the cancel, so the feed is
                                    // fetched once more as this collector stops; its source is
                                    // Websocket.
                                    repository.refreshCardFeed(
                                        streamContainer,
                                        false,
                                        CardFeedUpdateSource.Websocket
                                    )
                                    // Cancelling ends the coroutineScope block, so the job in
                                    // feedCollectors completes and the next setup launches a new
                                    // collector.
                                    coroutineScope.cancel()
                                }
                            }
                            is ConnectionState.Success -> {
                                Logger.debug("♥️ TwoWays: ${update.size} items - instanceId: ${streamContainer.getStreamId()}")
                                // Each update is applied only when its subscription id equals this
                                // container's stream id; any other update is skipped.
                                update.forEach {


                                    Logger.debug("Change = $it")

                                    when (it){
                                        is AACWebsocketServerCardUpdate.ReplaceFeed -> {
                                            // Handle ReplaceFeed card update
                                            if (repository.resumeIsSameString(it.data.subscriptionId, streamContainer.getStreamId())) {
                                                val data = it.data
                                                repository.resumeHandleReplaceFeed(streamContainer, data, instanceId)
                                            }
                                        }
                                        is AACWebsocketServerCardUpdate.RemoveCard -> {
                                            // Handle RemoveCard card update
                                            if (repository.resumeIsSameString(it.data.subscriptionId, streamContainer.getStreamId())) {
                                                // A removed card is deleted from the stored feed
                                                // through isCardSeen, which calls deleteCard and
                                                // emits the remaining cards.
                                                repository.isCardSeen(streamContainer, it.data.cardInstanceId)

                                            }
                                        }
                                        is AACWebsocketServerCardUpdate.UpdateCard -> {
                                            // Handle UpdateCard card update
                                            if (repository.resumeIsSameString(it.data.subscriptionId, streamContainer.getStreamId())) {
                                                val data = it.data
                                                val card = data.cardInstance
                                                // Replaces or appends the card in the stored feed
                                                // and emits the new list.
                                                repository.resumeUpdateCard(streamContainer, card)
                                            }
                                        }
                                        is AACWebsocketServerCardUpdate.Unsupported -> {

                                        }
                                    }


                                }
                            }
                            is ConnectionState.Unsubscribed -> {
                                // Compares the state's own instanceId with this container's stream
                                // id, so only an Unsubscribed for this stream stops the collector.
                                if (this.instanceId == streamContainer.getStreamId()) {
                                    Logger.debug("♥️ TwoWays Unsubscribe $instanceId")
                                    coroutineScope.cancel()
                                }
                            }
                            is ConnectionState.Connecting -> {
                                Logger.debug("♥️ TwoWays token expiry reauth")
                                // Connecting is handled as a token-expiry re-auth: getToken is
                                // called with true, and nothing is emitted.
                                repository.getToken(true)
                            }
                            is ConnectionState.Idle -> {
                                Logger.debug("♥️ REAUTH sending result up the chain")
                                // Emits a Success with null data targeted at this stream, a signal
                                // that holds no card list.
                                val result = CardFeedResult(
                                    MELTEVEXResult.Success(null),
                                    CardFeedUpdateSource.Websocket,
                                    Target.InstanceTarget(streamContainer.getStreamId())
                                )

                                repository.eventFlow.emit(result)
                            }
                            is ConnectionState.EventsProcessed -> {

                                Logger.debug("♥️ TwoWays Events processed")

                                // Forwards the processed event ids to the flow, targeted at this
                                // stream.
                                val result = CardFeedResult(
                                    MELTEVEXResult.EventsProcessed(data.eventIds),
                                    CardFeedUpdateSource.Websocket,
                                    Target.InstanceTarget(streamContainer.getStreamId())
                                )

                                repository.eventFlow.emit(result)
                            }
                        }


                    } catch (ex: Exception) {
                        Logger.error(ex)
                    }


                }
            }

        }
    }

    /**
     * invoke launches on the repository's dispatcher and returns the Job at once. The inner block
     * starts websocket updates for the container through resumeCardFeedUpdates.
     */
    class StartFeedBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer){
        suspend operator fun invoke() = CoroutineScope(repository.dispatcher).launch {
            StartFeedInnerBlock(
                repository = repository,
                streamContainer = streamContainer
            ).invoke()
        }

        class StartFeedInnerBlock(private val repository: CardFeedRepository,  private val streamContainer: StreamContainer){
            suspend operator fun invoke() = repository.resumeCardFeedUpdates(streamContainer)
        }
    }

    /**
     * Does the same launch as StartFeedBlock: a detached job on the repository's dispatcher that
     * starts websocket updates for the container.
     */
    class RefreshFeedBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer) {
        suspend operator fun invoke() = CoroutineScope(repository.dispatcher).launch {
            RefreshFeedInnerBlock(repository, streamContainer).invoke()
        }

        class RefreshFeedInnerBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer) {
            suspend operator fun invoke() {
                repository.resumeCardFeedUpdates(streamContainer)
            }
        }

    }

    // The interface's names for the operations above.
    override fun setListener(listener: AtomicSdk.SdkMode) = updateConnectionState(listener.connectionMode)

    /**
     * Returns sendCardResponse's result without the outcome mapping and local delete that
     * sendCardResponseComplete adds.
     */
    override suspend fun fetchFeedPage(containerName: AacStreamContainer, defaultFont: CardResponse): CardFeedResult =
        sendCardResponse(containerName, defaultFont)

    /**
     * Only re-emits the stored feed with the given source; no request is made.
     */
    override suspend fun updateFilters(streamContainer: AacStreamContainer, source: CardFeedUpdateSource) =
        refreshCardFeedFromLocalStorage(streamContainer, source)

    /**
     * Runs the full dismiss flow, including the local delete and the feed re-emit.
     */
    override suspend fun requestCardAnswerResult(stream: AacStreamContainer, card: Card, source: EventSource) =
        dismissCardComplete(stream, card, source)

    /**
     * The last argument becomes snoozeCardComplete's delay in seconds.
     */
    override suspend fun submitCardAnswer(stream: AacStreamContainer, card: Card, source: EventSource, earliestActionShowOfAnswerCard: Long) =
        snoozeCardComplete(stream, card, source, earliestActionShowOfAnswerCard)

    /**
     * Returns deleteCard's flag, which is true when a stored feed existed and was rewritten, even
     * if no card had that id.
     */
    override suspend fun isCardSeen(stream: AacStreamContainer, cardId: String): Boolean = deleteCard(stream, cardId)

    // The names the WebSocket update collector below calls them by.
    private val websocketService: RemoteEvent
        get() = remoteEvent

    /** Notified when the WebSocket drops: the feeds are polled over HTTP until it is back. */
    private val connectionMonitor = object {
        // Changes only connectionState; requestedConnectionState keeps the request for websockets.
        fun onDisconnected() {
            connectionState = CardFeedConnection.Mode.Http
        }
    }

    /**
     * Converts an SDK mode to its connection mode and sets both states from it.
     */
    private fun setConnectionState(mode: AtomicSdk.SdkMode) = updateConnectionState(mode.connectionMode)

    // The collector below hands these its instance id; the stored feed and the event are the user's.
    private suspend fun resumeReportWebsocketDisconnect(aacStreamContainer: AacStreamContainer, instanceId: String) =
        sendWebsocketDisconnectedEvent(aacStreamContainer, jwtUtil.userIdFromToken(getAuthToken()))

    private fun resumeIsSameString(first: String, second: String) = isSameId(first, second)

    /**
     * Resolves the user id from the current token, so the replaced feed is stored for that user.
     */
    private suspend fun resumeHandleReplaceFeed(aacStreamContainer: AacStreamContainer, update: AACWebsocketServerCardUpdateData.ReplaceFeed, instanceId: String) =
        replaceFeed(aacStreamContainer, update, jwtUtil.userIdFromToken(getAuthToken()))

    private suspend fun resumeUpdateCard(aacStreamContainer: AacStreamContainer, card: Card) = updateCard(aacStreamContainer, card)

    /**
     * The entry point used by StartFeedBlock and RefreshFeedBlock.
     */
    private suspend fun resumeCardFeedUpdates(aacStreamContainer: AacStreamContainer) = getCardFeedUpdatesFromWebsockets(aacStreamContainer)
}

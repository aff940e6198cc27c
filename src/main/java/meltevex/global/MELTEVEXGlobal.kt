/*
 * Holds one shared SDK object that routes host calls to the card feed, the analytics, the stored
 * stream containers and the remote data source, and reports results back through callbacks,
 * suspend functions or LiveData. The companion keeps the current instance, so create() must run
 * before instance, current() or requireInstance() are read. Most instance methods start a
 * coroutine on the injected dispatcher and deliver their result from that background thread. Three
 * shared collections carry state between calls: the player instances keyed by stream id, the
 * stream-observation jobs keyed by a random token, and the pending card ids. The instance can
 * drive periodic feed refreshes through player instances, observe feed state, and send card
 * actions, user settings and analytics.
 */
package meltevex.global

import analytics.AnalyticsEvent2
import analytics.CardActionSource
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.meltevex.PlayerInstance
import app.identity.AppConfig
import app.identity.AtomicSdk
import app.identity.CardAction
import app.identity.CardEvent
import app.identity.CardMode
import app.identity.CardResult
import app.identity.CardResult2
import app.identity.CustomEvent
import app.identity.SdkConfig
import app.identity.SdkException
import app.identity.SettingsUpdate
import app.identity.StreamContainer
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.feature.cardfeed.toFeedState
import com.torradex.actioncards.sdk.AACUserMetrics
import containers.StreamContainerRepository
import app.cache.StreamContainer as StoredStreamContainer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import logging.Logger
import app.feed.response.CardResponse as FontFace
import java.util.Collections
import java.util.UUID
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Each instance gets a fresh random sessionId unless the caller passes one, and deviceToken
 * returns that same value.
 */
class MELTEVEXGlobal private constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val aacStreamContainerRepository: StreamContainerRepository,
    private val microRepository: RemoteDataSource,
    private val cardFeedRepository: CardFeedSession,
    private val dispatcher: CoroutineDispatcher,
    val sessionDelegate: AuthTokenDelegate,
    val sessionId: String = UUID.randomUUID().toString(),
    private val miniAACAnalytics: MiniAACAnalytics
) : CoroutineScope {

    companion object {

        /**
         * Stays null until create() or setInstance() runs, and each later call replaces the held
         * object.
         */
        var instanceOrNull: MELTEVEXGlobal? = null

        fun create(
            analyticsRepository: AnalyticsRepository,
            aacStreamContainerRepository: StreamContainerRepository,
            microRepository: RemoteDataSource,
            cardFeedRepository: CardFeedSession,
            dispatcher: CoroutineDispatcher = Dispatchers.IO,
            sessionDelegate: AuthTokenDelegate, miniAACAnalytics: MiniAACAnalytics
        ): MELTEVEXGlobal {
            // Builds a new instance, stores it in place of any earlier one, and then returns the
            // object just stored.
            setInstance(
                MELTEVEXGlobal(
                    analyticsRepository = analyticsRepository,
                    aacStreamContainerRepository = aacStreamContainerRepository,
                    microRepository = microRepository,
                    cardFeedRepository = cardFeedRepository,
                    dispatcher = dispatcher,
                    sessionDelegate = sessionDelegate, miniAACAnalytics = miniAACAnalytics
                )
            )
            return getInstance()!!
        }

        fun getInstance(): MELTEVEXGlobal? {
            return instanceOrNull
        }

        /**
         * Throws NullPointerException when create() has not yet run.
         */
        fun requireInstance(): MELTEVEXGlobal {
            return getInstance()!!
        }

        /**
         * The current instance for callers that need one; reading it before create() throws
         * NullPointerException.
         */
        val instance: MELTEVEXGlobal
            @JvmName("instance") get() = instanceOrNull!!

        /** The network policy of the current instance, if there is one. */
        fun getSdkConfig(): SdkConfig? = instanceOrNull?.sdkConfig

        /** The current instance, for the runtime callers (see MelteVexRuntime). */
        fun current(): MELTEVEXGlobal = instance

        fun setInstance(meltevexGlobal: MELTEVEXGlobal) {
            instanceOrNull = meltevexGlobal
        }
    }

    /**
     * SupervisorJob lets one failing child coroutine end without cancelling the others.
     * coroutineContext exposes this scope, so the bare launch calls in startContainerUpdates run
     * in it, with the injected dispatcher replacing Main.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    val sdkConfig: SdkConfig? = null
    /**
     * This one listener is returned by both eventListener and analyticsEventListener.
     */
    var actionListener: ((AnalyticsEvent2) -> Unit)? = null
    var userState: EmbeddedFontRegistry = EmbeddedFontRegistry(listOf())
    var clientId = "unknown"

    /** The host's listener for analytics events, as the card feed code names it. */
    val eventListener: ((AnalyticsEvent2) -> Unit)?
        get() = actionListener

    /** The host's listener for analytics events, as the stream container names it. */
    val analyticsEventListener: ((AnalyticsEvent2) -> Unit)?
        get() = actionListener

    /** Identifies this SDK instance in the requests it makes: the session id. */
    val deviceToken: String
        get() = sessionId

    /**
     * The property setters for actionListener, clientId and userState would have the same JVM
     * signatures as these functions, so the explicit JvmNames prevent a clash.
     */
    @JvmName("updateActionListener")
    fun setActionListener(listener: ((AnalyticsEvent2) -> Unit)?) {
        actionListener = listener
    }

    @JvmName("updateClientId")
    fun setClientId(clientId: String) {
        this.clientId = clientId
    }

    @JvmName("clientIdValue")
    fun getClientId(): String = clientId

    @JvmName("updateUserState")
    fun setUserState(userState: EmbeddedFontRegistry) {
        this.userState = userState
    }

    /** The number of cards in a stream container's feed; 0 when it could not be fetched. */
    suspend fun getCardCount(containerId: String): Int = getCardCountForStreamContainer(containerId) ?: 0

    /**
     * Holds one player per key. The map is synchronized, but looping over its values still needs
     * the explicit synchronized block used in pauseAll, resumeAll and onLogout.
     */
    private val playerInstances = Collections.synchronizedMap(mutableMapOf<String, PlayerInstance?>())
    /**
     * Keyed by the token that observeStreamContainer returns, and emptied one entry at a time by
     * stopStreamUpdates.
     */
    private val streamJobs = mutableMapOf<String, Job>()

    /**
     * clearStreamCache empties this list after its fetches finish.
     */
    val pendingCardIds: MutableList<String> = Collections.synchronizedList(mutableListOf())

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * Blanks the API url after flushing analytics. A later setApiHost call then never matches the
     * stored url, so it goes through validation again.
     */
    fun resetSdk() {
        analyticsRepository.flush()
        AppConfig.apiUrl = ""
    }

    fun getContainerKey(streamContainer: StreamContainer): String {
        return aacStreamContainerRepository.containerKey(streamContainer)
    }

    fun updateStatus(value: AtomicSdk.SdkMode) {
        cardFeedRepository.setListener(value)
    }

    fun addPendingCardId(cardId: String) {
        pendingCardIds.add(cardId)
    }

    /**
     * Pauses the card feed session and every stored player, which stops their periodic refreshes
     * until resumeAll.
     */
    fun pauseAll() {
        cardFeedRepository.pause()
        synchronized(playerInstances) { playerInstances.values.forEach { it?.pause() } }
    }

    fun resumeAll() {
        cardFeedRepository.clearState()
        synchronized(playerInstances) { playerInstances.values.forEach { it?.resume() } }
    }

    /**
     * Stores the container and instance ids in the feed session, then pauses and drops the player
     * stored under instanceId. A missing key does nothing.
     */
    fun stopContainerUpdates(containerId: String, instanceId: String) {
        cardFeedRepository.storeSessionValue(containerId, instanceId)
        playerInstances[instanceId]?.pause()
        playerInstances.remove(instanceId)
    }

    /**
     * Cancels the container's pending requests, then registers a player that uses the container's
     * cacheTtl and a callback that refreshes the feed each time it fires.
     */
    fun startContainerUpdates(aacStreamContainer: StreamContainer) {
        launch(dispatcher) {
            cardFeedRepository.cancelPendingRequests(aacStreamContainer)
            // Each refresh runs in the updates coroutine's scope and is not cancelled mid-way
            playerInstances.put(aacStreamContainer.streamId, PlayerInstance(aacStreamContainer.cacheTtl, {
                launch(dispatcher + NonCancellable) {
                    cardFeedRepository.refreshCardFeed(
                        aacStreamContainer, false, CardFeedUpdateSource.Accepted
                    )
                }
            }, {
            }))?.pause()
            // A player already stored under the same streamId is paused and replaced by this one.
            playerInstances[aacStreamContainer.streamId]?.resume()
        }
    }

    // region User Metrics
    suspend fun getUserMetrics(): AACUserMetrics? {
        // Turns the callback form into a suspend call: a MetricsEvent resumes with its metrics,
        // and any other event resumes with null.
        return suspendCoroutine { continuation ->
            this.getUserMetrics { result ->
                when (result) {
                    is CardEvent.MetricsEvent -> {
                        continuation.resume(result.userMetrics)
                    }

                    else -> {
                        continuation.resume(null)
                    }
                }
            }
        }
    }

    /**
     * A Success becomes a MetricsEvent. A Failure with details is logged and becomes an ErrorEvent
     * carrying those details. A Failure without details, or any other result, falls to the generic
     * error below. With a null callback nothing is delivered, but failure details are still
     * logged.
     */
    fun getUserMetrics(callback: ((CardEvent) -> Unit)?) {
        CoroutineScope(dispatcher).launch {
            val result = microRepository.fetchLatest()
            var resultEvent: CardEvent? = null
            when (result) {
                is MELTEVEXResult.Success<*> -> {
                    resultEvent = CardEvent.MetricsEvent(result.value as AACUserMetrics)
                }

                is MELTEVEXResult.Failure -> {
                    result.details?.let {
                        analyticsRepository.logEvent(BaseAnalytics.apiErrorEvent(it))
                        resultEvent = CardEvent.ErrorEvent(Error("An error occurred with the following data $it"))
                    }
                }

                else -> {}
            }
            if (callback != null) {
                resultEvent = resultEvent ?: CardEvent.ErrorEvent(Error("An unexpected error has occurred."))
                callback(resultEvent!!)
            }
        }
    }
    // endregion

    fun clearStreamCache(completionListener: (SessionState) -> Unit) {
        // Runs in this order: send pending analytics, read pending events, the three fetches, then
        // clear pendingCardIds. The listener receives the state returned by the first step.
        CoroutineScope(dispatcher).launch {
            val state = analyticsRepository.sendPendingEvents()
            analyticsRepository.getPendingEvents()
            microRepository.fetchAll()
            microRepository.fetchFirst()
            microRepository.fetchSecond()
            pendingCardIds.clear()
            completionListener(state)
        }
    }

    /**
     * Success yields the number of cards in the stored container's feed, so three cards gives 3.
     * Failure logs its details if there are any, and both Failure and any other result yield null,
     * which getCardCount turns into 0.
     */
    suspend fun getCardCountForStreamContainer(containerId: String?): Int? {
        val result = microRepository.fetchByKey(containerId)
        return when (result) {
            is MELTEVEXResult.Success<*> -> {
                (result.value as StoredStreamContainer).cardFeed.cards.size
            }

            is MELTEVEXResult.Failure -> {
                result.details?.let {
                    analyticsRepository.logEvent(BaseAnalytics.apiErrorEvent(it))
                }
                null
            }

            else -> null
        }
    }

    /**
     * The request is sent even with a null callback; only the result is dropped.
     */
    fun sendUserSettings(userSettings: SettingsUpdate, callback: ((CardResult2) -> Unit)?) {
        CoroutineScope(dispatcher).launch {
            val result = microRepository.fetchWithRequest(userSettings)
            if (callback != null) {
                when (result) {
                    is MELTEVEXResult.Success<*> -> {
                        callback(CardResult2.Success(null))
                    }

                    is MELTEVEXResult.Failure -> {
                        // The title of the first API error becomes the message. An empty error
                        // list, missing details or missing apiErrors all fall back to the generic
                        // settings message.
                        val message =
                            (result.details as ApiCallDetailsForUpdateUser?)?.apiErrors?.let {
                                if (it.isNotEmpty()) {
                                    Error(it[0].title)
                                } else {
                                    Error("The user settings could not be updated.")
                                }
                            } ?: Error("The user settings could not be updated.")
                        callback(CardResult2.Failure(message))
                    }

                    else -> {
                        callback(CardResult2.Failure(Error("Network failure")))
                    }
                }
            }
        }
    }

    /**
     * Null counts from the state flow are skipped, so the LiveData emits only real counts.
     */
    fun observeCardCount(aacStreamContainer: StreamContainer): LiveData<Int> {
        val cards = cardFeedRepository.getStateFlow()
        return cards.cardCount(aacStreamContainer).filterNotNull().asLiveData()
    }

    /**
     * The returned token is the only handle to the collecting coroutine, which runs until
     * stopStreamUpdates(token) cancels it.
     */
    fun observeStreamContainer(
        aacStreamContainer: StreamContainer, onUpdate: (List<Card>) -> Unit
    ): String {
        val id = UUID.randomUUID().toString()
        streamJobs[id] = CoroutineScope(dispatcher).launch {
            cardFeedRepository.getStateFlow().streamContainerData(aacStreamContainer).filterNotNull().collect {
                onUpdate(it)
            }
        }
        return id
    }

    fun setApiHost(apiUrl: String) {
        // Calling again with the current url returns at once, with no validation and no analytics
        // resend.
        if (AppConfig.apiUrl == apiUrl) return
        val pattern = Pattern.compile("^http://localhost:?(.*)")
        val exception = SdkException("MELTEVEX.setApiHost has been called with an invalid url: ${apiUrl}.")
        try {
            val isValid = Patterns.WEB_URL.matcher(apiUrl).matches()
                    || pattern.matcher(apiUrl).matches()
            if (!isValid) {
                Logger.logError(exception)
                throw exception
            }
        } catch (e: Exception) {
            Logger.logError(exception)
            throw exception
        }
        AppConfig.apiUrl = apiUrl
        // Once the new url is stored, pending analytics events are sent and re-read against it in
        // the background. Only an UninitializedPropertyAccessException raised while starting the
        // coroutine becomes the initialization error.
        try {
            CoroutineScope(dispatcher).launch {
                analyticsRepository.sendPendingEvents()
                analyticsRepository.getPendingEvents()
            }
        } catch (e: UninitializedPropertyAccessException) {
            throw SdkException("MELTEVEX has not been initialized. MELTEVEX.init must be called before MELTEVEX.setApiHost.")
        }

    }

    /**
     * Created on the first queueCardEvent call and reused for every later item of this instance.
     */
    private var pendingBatch: AnalyticsStarter? = null

    /**
     * Creates the analytics starter on first use and marks the item as fired.
     */
    fun queueCardEvent(item: ConfigKey) {
        if (pendingBatch == null) {
            pendingBatch = AnalyticsStarter(miniAACAnalytics)
        }
        pendingBatch?.markItemFired(item)
    }

    fun setAuthToken(authToken: String) {
        // The auth token is handed to the feed session's setFilter.
        cardFeedRepository.setFilter(authToken)
    }

    fun trackCustomEvent(customEvent: CustomEvent, callback: ((CardMode) -> Unit)?) {
        // The event is forwarded and the callback gets CardMode.Hidden straight away, with no
        // result from tracking.
        miniAACAnalytics.trackCustomEvent(customEvent.name, customEvent.data)
        callback?.invoke(CardMode.Hidden)
    }

    fun stopStreamUpdates(token: String) {
        // An unknown token does nothing.
        streamJobs[token]?.cancel()
        streamJobs.remove(token)
    }

    suspend fun onLogout() {
        // Resets the stored containers and the feed session, then pauses and clears every player.
        // The first exception is logged and not rethrown, and the steps after it are skipped.
        try {
            aacStreamContainerRepository.reset()
            cardFeedRepository.onLogout()
            synchronized(playerInstances) { playerInstances.values.forEach { it?.pause() } }
            playerInstances.clear()
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * Each action type sends its own request. When the request returns null, or its result maps to
     * no feed state, the callback receives LoadingResult instead.
     */
    fun onCardAction(aacStreamContainer: StreamContainer, action: CardAction, callback: ((CardResult) -> Unit)?) {
        CoroutineScope(dispatcher).launch {
            when (action) {
                is CardAction.PlainCardAction -> {
                    cardFeedRepository.requestCardAnswerResult(
                        aacStreamContainer, action.card, CardActionSource.cardButton
                    )?.let {
                        val result = it.toFeedState() ?: CardResult.LoadingResult
                        if (callback != null) {
                            callback(result)
                        }
                    } ?: callback?.invoke(CardResult.LoadingResult)
                }

                is CardAction.DelayedCardAction -> {
                    // delayMillis is in milliseconds; the snooze is sent in whole seconds
                    cardFeedRepository.submitCardAnswer(
                        aacStreamContainer, action.card, CardActionSource.cardButton, action.delayMillis / 1000
                    )?.let {
                        val result = it.toFeedState() ?: CardResult.LoadingResult
                        if (callback != null) {
                            callback(result)
                        }
                    } ?: callback?.invoke(CardResult.LoadingResult)
                }

                is CardAction.DataCardAction -> {
                    // The response pairs the card's instance id with the submitted values. Only
                    // the first element of the returned pair is used.
                    cardFeedRepository.sendCardResponseComplete(
                        aacStreamContainer,
                        action.card, FontFace(action.card.instance.id, action.values)
                    ).first?.let {
                        val result = it.toFeedState() ?: CardResult.LoadingResult
                        if (callback != null) {
                            callback(result)
                        }
                    } ?: callback?.invoke(CardResult.LoadingResult)
                }
            }
        }
    }
}

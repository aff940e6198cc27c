/*
 * A singleton entry point that stores the application context and two objects taken from a Koin
 * application, then forwards each public call to one of them. Initialization happens once, guarded
 * by an atomic flag, and can also attach a process lifecycle observer on the main thread. Most
 * calls first run requireInitialized and then delegate to meltevexGlobal or meltevexNotifications.
 * Configuration setters also queue a ConfigKey event after changing a value. Callback-style calls
 * run their suspend counterparts on the IO dispatcher and return their results there. Anything
 * that reads the lateinit fields depends on initialize having run first.
 */
package app.identity

import meltevex.global.MELTEVEXGlobal
import meltevex.global.AacNotificationManager
import meltevex.global.ConfigKey
import meltevex.global.EmbeddedFontRegistry
import meltevex.global.KoinInstance
import meltevex.global.SessionState
import analytics.AnalyticsEvent2
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.sdk.AACEmbeddedFont
import com.torradex.actioncards.sdk.AACUserMetrics
import com.torradex.actioncards.sdk.events.AACEventPayload
import com.torradex.actioncards.sdk.events.AACProcessedEvent
import com.torradex.actioncards.sdk.notifications.MELTEVEXRegistrationCallback
import com.torradex.actioncards.services.AACApplicationObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.core.KoinApplication
import push.PushNotificationPayload

/**
 * Facade for the SDK.
 */
object AtomicSdk {
    /**
     * Chosen with setMode. The only difference between the two modes shown here is the feed
     * connection type that connectionMode maps them to.
     */
    sealed class SdkMode {
        object ProductionMode : SdkMode()
        object SandboxMode : SdkMode()

        /** ProductionMode polls the feeds over HTTP; SandboxMode uses the WebSocket. */
        val connectionMode: CardFeedConnection.Mode
            get() = if (this is ProductionMode) CardFeedConnection.Mode.Http else CardFeedConnection.Mode.Websocket
    }

    /**
     * Set to true by the first initialize call and never cleared. requireInitialized checks this
     * flag, not the lateinit fields.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * The dispatcher that fetchCardCount and setUserMetricsCallback launch on, so their callbacks
     * run on an IO thread rather than the caller's thread.
     */
    val sdkScope: CoroutineDispatcher = Dispatchers.IO

    /**
     * Assigned only inside the guarded block of initialize, together with the two fields below;
     * reading any of them earlier throws.
     */
    lateinit var appContext: Context
    lateinit var meltevexGlobal: MELTEVEXGlobal
    lateinit var meltevexNotifications: AacNotificationManager

    /**
     * Starts as SandboxMode and is only changed by setMode. The stored value is not pushed to
     * meltevexGlobal until setMode runs.
     */
    private var mode: SdkMode = SdkMode.SandboxMode

    /**
     * Initializes the SDK with available Koin modules.
     */
    @JvmStatic
    fun initialize(context: Context, registerObserver: Boolean) {
        // The application context is passed on so that the stored context outlives any Activity
        // that the caller passes in.
        val app = context.applicationContext
        initialize(app, KoinInstance.initKoin(app), registerObserver)
    }

    /**
     * Uses the default registerObserver = true of the three-argument overload.
     */
    fun initialize(context: Context) {
        val app = context.applicationContext
        initialize(app, KoinInstance.initKoin(app))
    }

    fun initialize(context: Context, koinApplication: KoinApplication, registerObserver: Boolean = true) {
        // getAndSet lets exactly one call, the first, perform setup. Later calls are ignored,
        // including their context, Koin application and registerObserver values, even if they pass
        // different arguments.
        if (!initialized.getAndSet(true)) {
            appContext = context
            meltevexGlobal = koinApplication.koin.get()
            meltevexNotifications = koinApplication.koin.get()

            Logger.log("SDK has initialized")

            if (registerObserver) {
                // Lifecycle observers must be added on the main thread. Posting to the main looper
                // allows initialize to be called from any thread, but the observer is attached
                // only after the current main-thread work finishes.
                Handler(Looper.getMainLooper()).post {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(AACApplicationObserver())
                }
            }
        }
    }

    /**
     * Sets the delegate that provides authentication tokens.
     */
    @JvmStatic
    fun setAuthTokenCallback(callback: (onTokenReceived: (String) -> Unit) -> Unit) {
        requireInitialized()

        // The requester is installed before the AUTH_TOKEN event is queued, so whatever handles
        // that event can already use the new callback.
        meltevexGlobal.sessionDelegate.setTokenRequester(callback)
        meltevexGlobal.queueCardEvent(ConfigKey.AUTH_TOKEN)
    }

    /**
     * Passes a timestamp to the session delegate.
     */
    @JvmStatic
    fun setLastFetchTime(time: Long) {
        requireInitialized()

        meltevexGlobal.sessionDelegate.setLastFetchTime(time)
    }

    /**
     * Sets the authentication token for the session.
     */
    @JvmStatic
    fun setToken(token: String) {
        requireInitialized()

        meltevexGlobal.setAuthToken(token)
    }

    /**
     * Updates user settings.
     */
    @JvmStatic
    fun updateUserSettings(userSettings: SettingsUpdate, callback: ((onResponseReceived: CardResult2) -> Unit)?) {
        requireInitialized()
        meltevexGlobal.sendUserSettings(userSettings, callback)
    }

    /**
     * Expose userMetrics API through callback.
     */
    @JvmStatic
    fun setUserMetricsCallback(onUserMetricsReceived: (AACUserMetrics?) -> Unit) {
        // No check runs before launching. The check inside getUserMetrics runs in the coroutine,
        // so an uninitialized SDK fails there rather than at this call.
        CoroutineScope(sdkScope).launch {
            onUserMetricsReceived(getUserMetrics())
        }
    }

    /**
     * Stops the SDK services.
     */
    @JvmStatic
    fun stopServices() {
        requireInitialized()

        meltevexGlobal.pauseAll()
    }

    /**
     * Resumes the SDK services.
     */
    @JvmStatic
    fun startServices() {
        requireInitialized()

        meltevexGlobal.resumeAll()
    }

    /**
     * Registers for push notifications with the provided FCM token.
     */
    @JvmStatic
    fun registerFcmToken(fcmToken: String, callback: ((MELTEVEXRegistrationCallback) -> Unit)?) {
        requireInitialized()
        meltevexNotifications.registerForNotifications(appContext, fcmToken, callback)
    }

    /**
     * Deregister for push notifications.
     */
    @JvmStatic
    fun setNotificationCallback(callback: ((callback: MELTEVEXRegistrationCallback?) -> Unit)?) {
        requireInitialized()

        // Deregistration happens only after a token has been received. Otherwise nothing is
        // launched and the callback is never invoked.
        if (meltevexGlobal.sessionDelegate != null && meltevexGlobal.sessionDelegate.hasTokenReceived()) {
            CoroutineScope(Dispatchers.IO).launch {
                val fcmToken = MELTEVEXGlobal.instance.sessionDelegate.getToken()
                meltevexNotifications.deregisterToken(appContext, fcmToken, callback)
            }
        }
    }

    /**
     * Sets the log level for logging.
     */
    @JvmStatic
    fun setLogLevel(level: Int) {
        Logger.setLogLevel(level)
    }

    /**
     * Expose cardCount API through callback.
     */
    @JvmStatic
    fun fetchCardCount(streamContainerId: String, onCardCountReceived: (Int) -> Unit) {
        // The callback receives the count on an IO thread; callers that update UI must switch
        // threads themselves.
        CoroutineScope(sdkScope).launch {
            onCardCountReceived(getCardCount(streamContainerId))
        }
    }

    /**
     * Expose cardCount API through LiveData listener.
     */
    @JvmStatic
    fun getCardCountLiveData(aacStreamContainer: StreamContainer) : LiveData<Int> {
        requireInitialized()
        return meltevexGlobal.observeCardCount(aacStreamContainer)
    }

    /**
     * Parses a push notification message and returns the payload if it has one.
     */
    @JvmStatic
    fun parseMessage(message: Map<String, String>): PushNotificationPayload? {
        // Messages without an "atomic" key return null straight away. Only the string under that
        // key is parsed.
        val payload = message["atomic"] ?: return null
        return meltevexNotifications.parsePayload(payload)
    }

    /**
     * Allows for the implementation of a listener to respond to system events.
     */
    @JvmStatic
    fun setSessionListener(callback: ((analyticsEvent: AnalyticsEvent2) -> Unit)?) {
        requireInitialized()
        meltevexGlobal.setActionListener(callback)
    }

    /**
     * Observes cards from a stream container.
     */
    @JvmStatic
    fun observeCards(aacStreamContainer: StreamContainer, onUpdate: (List<Card>) -> Unit): String {
        requireInitialized()
        return meltevexGlobal.observeStreamContainer(aacStreamContainer, onUpdate)
    }

    /**
     * Executes an action on a card.
     */
    @JvmStatic
    fun performCardAction(aacStreamContainer: StreamContainer, action: CardAction, callback: ((onResponseReceived: CardResult) -> Unit)?) {
        requireInitialized()
        meltevexGlobal.onCardAction(aacStreamContainer, action, callback)
    }

    /**
     * Logs the user out and clears session data.
     */
    @JvmStatic
    fun logout(deregister: Boolean, callback: ((cardState: CardState) -> Unit)?) {
        // With deregister set, deregistration runs in its own coroutine, so its order relative to
        // the logout work below is not fixed.
        if (deregister) setNotificationCallback(null)

        // GlobalScope keeps the logout work running independently of the caller's lifecycle. The
        // callback is therefore invoked from that background coroutine.
        GlobalScope.launch {
            meltevexGlobal.onLogout()
            // After the cache is cleared, resetSdk runs and the session delegate is reset on both
            // branches. With a callback, the reset happens before the callback is invoked. The
            // result maps as follows: ThirdState or FourthState give Loaded, SecondState gives
            // Loading, and FirstState gives Idle.
            meltevexGlobal.clearStreamCache { result ->
                meltevexGlobal.resetSdk()

                callback?.let {
                    meltevexGlobal.sessionDelegate.reset()

                    it(
                        when (result) {
                            is SessionState.ThirdState -> CardState.Loaded()
                            is SessionState.FourthState -> CardState.Loaded()
                            is SessionState.SecondState -> CardState.Loading()
                            is SessionState.FirstState -> CardState.Idle()
                        }
                    )
                } ?: meltevexGlobal.sessionDelegate.reset()
            }
        }
    }

    /**
     * Sends a custom event.
     */
    @JvmStatic
    fun sendCustomEvent(customEvent: CustomEvent, onResponseReceived: ((cardMode: CardMode) -> Unit)?) {
        requireInitialized()
        meltevexGlobal.trackCustomEvent(customEvent, onResponseReceived)
    }

    /**
     * Sends a generic SDK event.
     */
    @JvmStatic
    fun sendEvent(eventPayload: AACEventPayload, completionListener: ProcessedEventListener) {
        requireInitialized()
        meltevexNotifications.sendEvent(eventPayload, completionListener)
    }

    /**
     * Overrides the API URL.
     */
    @JvmStatic
    fun setApiUrl(apiUrl: String) {
        // The host is changed first, then API_HOST is queued, so consumers of the event see the
        // new value.
        meltevexGlobal.setApiHost(apiUrl)
        meltevexGlobal.queueCardEvent(ConfigKey.API_HOST)
    }

    /**
     * Overrides the API key.
     */
    @JvmStatic
    fun setApiKey(apiKey: String) {
        // The key is stored in SdkConfig rather than in meltevexGlobal. Only the change
        // notification goes through meltevexGlobal.
        SdkConfig.setApiKey(apiKey)

        meltevexGlobal.queueCardEvent(ConfigKey.API_KEY)
    }

    /**
     * Overrides the environment ID.
     */
    @JvmStatic
    fun setEnvironmentId(environmentId: String) {
        SdkConfig.setEnvironmentId(environmentId)
        meltevexGlobal.queueCardEvent(ConfigKey.ENVIRONMENT_ID)
    }

    /**
     * The value passed as version is forwarded unchanged to meltevexGlobal.setClientId;
     * setSdkVersion is another name for this call.
     */
    @JvmStatic
    fun setClientId(version: String) {
        requireInitialized()

        meltevexGlobal.setClientId(version)
    }

    /**
     * Sets how long, in ms, a failed token fetch holds further fetches back (see setLastFetchTime).
     */
    @JvmStatic
    fun setTokenExpiry(time: Long) = setLastFetchTime(time)

    /**
     * Sets the client app version sent with the requests (see setClientId).
     */
    @JvmStatic
    fun setSdkVersion(version: String) = setClientId(version)

    /**
     * Sets the SDK mode.
     */
    @JvmStatic
    fun setMode(value: SdkMode) {
        // The mode is stored locally for currentMode and also pushed to
        // meltevexGlobal.updateStatus.
        mode = value
        meltevexGlobal.updateStatus(value)
    }

    /**
     * A read-only view of the value last set by setMode, SandboxMode by default.
     */
    val currentMode: SdkMode
        get() = mode

    /**
     * Sets the embedded fonts.
     */
    @JvmStatic
    fun setEmbeddedFonts(fonts: List<AACEmbeddedFont>) {
        // The font list is wrapped in an EmbeddedFontRegistry before being handed to
        // meltevexGlobal.setUserState.
        meltevexGlobal.setUserState(EmbeddedFontRegistry(fonts))
    }

    /**
     * Passed to sendEvent and forwarded unchanged to meltevexNotifications.sendEvent.
     */
    interface ProcessedEventListener {
        fun onEventProcessed(id: String, events: Array<AACProcessedEvent>)
        fun onError(error: Exception)
    }

    /**
     * check throws IllegalStateException with the message below when initialize has not yet set
     * the flag.
     */
    fun requireInitialized() {
        check(initialized.get()) {
            "You must initialize the Atomic SDK in your application. Call `MELTEVEX.init(context)` first."
        }
    }

    /**
     * A suspend call, so callers need a coroutine. fetchCardCount wraps it for callback-based use.
     */
    suspend fun getCardCount(streamContainerId: String): Int {
        requireInitialized()
        return meltevexGlobal.getCardCount(streamContainerId)
    }

    /**
     * May return null, which setUserMetricsCallback passes on to its callback unchanged.
     */
    suspend fun getUserMetrics(): AACUserMetrics? {
        requireInitialized()
        return meltevexGlobal.getUserMetrics()
    }

    /**
     * Registers the given stream containers for notifications.
     */
    @JvmStatic
    fun refreshStreamContainers(streamContainerIds: List<String>, callback: ((callback: MELTEVEXRegistrationCallback?) -> Unit)?) {
        // Registers the given ids using the stored application context. The third argument is
        // always null from this entry point.
        requireInitialized()
        meltevexNotifications.registerStreamForNotifications(appContext, streamContainerIds, null, callback)
    }
}

/** The facade under the name the card sync service uses for it. */
typealias ActionCardsSdk = AtomicSdk

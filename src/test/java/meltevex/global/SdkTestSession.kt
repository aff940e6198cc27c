package meltevex.global

import analytics.AnalyticsEvent2
import android.content.Context
import app.identity.ActionCardsSdk
import app.identity.jwt
import app.meltevex.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import stubs.PlatformServer

/**
 * The SDK started against the stand-in platform server, as a host starts it. The SDK is a
 * process-wide singleton, so one server and one start serve every test of the JVM.
 */
object SdkTestSession {
    const val SITE = "demo-env"
    const val USER = "user-1"

    val server = PlatformServer()
    private val baseUrl: String by lazy { server.start(PlatformServer.shippedData()) }

    /** What the host's session listener has seen since the last [start]. */
    val events: MutableList<AnalyticsEvent2> = mutableListOf()

    fun start(context: Context) {
        ActionCardsSdk.initialize(context, false)
        ActionCardsSdk.setApiUrl(baseUrl)
        ActionCardsSdk.setApiKey("api-key")
        ActionCardsSdk.setEnvironmentId(SITE)
        // The SDK's default mode, the WebSocket one (SdkMode.SandboxMode), found among the facade's nested classes
        val modes = ActionCardsSdk::class.nestedClasses.single { it.simpleName == "SdkMode" }.sealedSubclasses
        ActionCardsSdk.setMode(unchecked(modes.single { it.simpleName == "SandboxMode" }.objectInstance!!))
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt(USER, 3600)) }
        // A socket, a token cached for another test's user and stored events of other sites go
        io { koin.get<RemoteEvent>().disconnect() }
        MELTEVEXGlobal.instance.sessionDelegate.reset()
        // (the SDK's own calls may fetch this test's user's token again at once: that one may stay)
        waitFor("the token's reset") { MELTEVEXGlobal.instance.sessionDelegate.currentToken.let { it.isEmpty() || koin.get<JwtDecoder>().userIdFromToken(it) == USER } }
        val store = koin.get<AnalyticsEventStore>()
        io { store.removeEvents((store.pendingEvents + store.storedEvents).filter { it.siteId != SITE }.map { it.identifier }) }
        synchronized(events) { events.clear() }
        ActionCardsSdk.setSessionListener { synchronized(events) { events.add(it) } }
    }

    val koin: Koin get() = KoinInstance.INSTANCE.koinApplication!!.koin

    /** A value as the type its use asks for (the facade's nested types are reached by reflection). */
    @Suppress("UNCHECKED_CAST")
    fun <T> unchecked(value: Any): T = value as T

    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun waitFor(what: String, condition: () -> Boolean) = waitUntil(state = { what }, condition = condition)

    /**
     * Waits for the request-failed event that a failed call to [site] stores, then drops every
     * stored row of that site, so later uploads don't try it again.
     */
    fun dropFailedSite(site: String) {
        val store = koin.get<AnalyticsEventStore>()
        fun rows() = io { store.pendingEvents + store.storedEvents }.filter { it.siteId == site }
        waitFor("the request-failed event") { rows().any { it.eventName == "request-failed" } }
        io { store.removeEvents(rows().map { it.identifier }) }
    }

    fun recorded(endpoint: String) = server.recorded(endpoint)
}

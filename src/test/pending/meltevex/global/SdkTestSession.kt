// Not compiled yet: this file belongs in src/test/java/meltevex/global/ once the SDK core builds (the core is
// one compile unit with the card feed UI, which is still left out).
package meltevex.global

import analytics.AnalyticsEvent2
import android.content.Context
import android.util.Base64
import app.identity.ActionCardsSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.robolectric.shadows.ShadowLooper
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
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt(USER)) }
        synchronized(events) { events.clear() }
        ActionCardsSdk.setSessionListener { synchronized(events) { events.add(it) } }
    }

    val koin: Koin get() = KoinInstance.INSTANCE.koinApplication!!.koin

    /** A token the SDK can read (it needs exp and iat) and the server accepts (alg none). */
    fun jwt(user: String): String {
        fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return part("{\"alg\":\"none\"}") + "." + part("{\"sub\":\"$user\",\"exp\":4102444800,\"iat\":0}") + "."
    }

    fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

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

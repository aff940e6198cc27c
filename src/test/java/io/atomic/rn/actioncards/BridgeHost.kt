package io.atomic.rn.actioncards

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.identity.jwt
import app.meltevex.HostActivity
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ViewManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.PlatformServer
import stubs.rn.JsPromise
import stubs.rn.ReactNativeStandIn
import java.time.Duration

/**
 * A React Native app's side of the bridge: the stand-in for React Native's runtime loads
 * ActionCardsPackage, and its JavaScript answers each auth token request with a token for [USER].
 * The stand-in platform server serves the shipped data. Each test class runs in a JVM of its own.
 */
object BridgeHost {
    const val USER = "user-1"
    val server = PlatformServer()
    val url: String by lazy { server.start(PlatformServer.shippedData()) }

    val activity: HostActivity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    val rn: ReactNativeStandIn by lazy { ReactNativeStandIn(ApplicationProvider.getApplicationContext()) }
    lateinit var session: AACRNSession
    lateinit var viewManagers: List<ViewManager<*, *>>

    /** Loads the package and, as the app's JavaScript does first, configures the SDK and logs in. */
    fun start(): AACRNSession {
        // Frames come as the clock moves on (the stream container view lays itself out on each)
        ShadowChoreographer.setPaused(true)
        val actionCards = ActionCardsPackage()
        session = rn.addNativeModule(AACRNSession::class.java, actionCards.createNativeModules(rn.context).single() as AACRNSession)
        session.initialize()
        @Suppress("UNCHECKED_CAST")
        viewManagers = actionCards.createViewManagers(rn.context) as List<ViewManager<*, *>>
        rn.context.onHostResume(activity)
        rn.addListener { name, data ->
            if (name == "AACOnAuthTokenRequested") session.onAuthTokenReceived(jwt(USER, 3600), (data as ReadableMap).getString("identifier"))
        }
        session.loginInternal(url, "api-key", "demo-env")
        session.setApiProtocolInternal("http")
        return session
    }

    fun recorded(endpoint: String): List<PlatformServer.Recorded> = server.recorded(endpoint)

    /** Runs the main looper (React Native's UI and JS queues here) until the condition holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; JavaScript got ${rn.jsCalls}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(20)
        }
    }

    /** Calls a promise method as JavaScript does, and waits until the method settles the promise. */
    fun settled(call: (JsPromise) -> Unit): JsPromise = JsPromise().also { promise ->
        call(promise)
        waitFor("the promise") { promise.resolved || promise.rejected }
    }
}

package app.meltevex

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.identity.ActionCardsSdk
import app.identity.AtomicSdk
import app.identity.StreamContainer
import com.torradex.actioncards.R
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.PlatformServer

/** A host app's activity: one container view the SDK's screen goes into. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.aac_activity_theme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    companion object {
        const val CONTAINER = 0x7f0f0001
    }
}

/**
 * The stand-in platform server and the SDK started against it, once for all screen tests (both
 * are process-wide); [restart] gives each test the shipped data again.
 */
object ScreenTestSdk {
    private var server: PlatformServer? = null
    lateinit var url: String
        private set

    fun restart(port: Int = 0): PlatformServer {
        server?.stop()
        val fresh = PlatformServer()
        url = fresh.start(PlatformServer.shippedData(), port)
        server = fresh
        if (!started) {
            org.robolectric.shadows.ShadowLog.stream = System.out
            ActionCardsSdk.setLogLevel(3)
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.torradex.actioncards.androidx-startup")
            ActionCardsSdk.initialize(ApplicationProvider.getApplicationContext(), false)
            ActionCardsSdk.setApiKey("test-key")
            ActionCardsSdk.setEnvironmentId("demo-env")
            ActionCardsSdk.setMode(AtomicSdk.SdkMode.ProductionMode)
            ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(token("user-1")) }
            started = true
        }
        ActionCardsSdk.setApiUrl(url)
        return fresh
    }

    private var started = false

    fun stop() {
        server?.stop()
        server = null
    }
}

/** An unsigned JWT for [user] that expires in an hour (the stand-in server's). */
fun token(user: String): String = PlatformServer.unsignedToken(user, 3600)

/** Runs the main looper until [condition] holds, letting the SDK's background work finish. */
fun waitUntil(timeoutMs: Long = 30_000, state: () -> Any? = { null }, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting; state: ${state()}" }
        Thread.sleep(20)
    }
}

/** The card feed fragment a container shows in [activity]. */
fun feedOf(activity: AppCompatActivity, container: StreamContainer): CardFeedFragment? {
    val host = activity.supportFragmentManager.findFragmentByTag(container.streamId) as? Fragment ?: return null
    return host.childFragmentManager.fragments.filterIsInstance<CardFeedFragment>().firstOrNull()
}

/** The texts shown on screen below [view]. */
fun shownTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

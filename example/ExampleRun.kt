package example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.meltevex.feedOf
import app.meltevex.waitUntil
import com.torradex.actioncards.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.PlatformServer

/**
 * Runs the example host (README): starts the stand-in platform server with its shipped data,
 * launches [ExampleActivity] under Robolectric in the mode of -Dexample.mode (stream or single),
 * prints the screen's state and the text of each card it shows, and saves a screenshot. Not part
 * of the default test run: the example.mode property selects it (sdk/pom.xml, profile example).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {
    @Test
    fun showTheScreen() {
        val mode = System.getProperty("example.mode", "stream")
        val server = PlatformServer()
        val url = server.start(PlatformServer.shippedData())
        println("Platform stand-in serving ${PlatformServer.shippedData()} at $url")
        try {
            // What Android does at an app's start from the merged manifest (aapt v1 merges none).
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.torradex.actioncards.androidx-startup")
            val intent = Intent(ApplicationProvider.getApplicationContext(), ExampleActivity::class.java)
                .putExtra(ExampleActivity.API_URL, url)
                .putExtra(ExampleActivity.MODE, mode)
            val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().visible().get()
            val screen = { Screen(activity) }
            waitUntil(state = { screen().state }) { screen().settled }
            // lets the screen settle: images load, a banner's 3 s on screen and animations end; Picasso
            // hands its results on through delayed messages, so the paused main looper's clock runs too
            val settledAt = System.currentTimeMillis() + 4_000
            waitUntil { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); System.currentTimeMillis() >= settledAt }
            val shown = screen()
            println("Example ($mode, container ${ExampleActivity.CONTAINER_ID}): ${shown.state}")
            shown.cards.forEachIndexed { i, texts -> println("  card ${i + 1}: ${texts.joinToString(" | ")}") }
            screenshot(activity.window.decorView, File("target/example-$mode.png"))
            assertTrue(shown.state, shown.cards.isNotEmpty() || shown.state == "empty")
        } finally {
            server.stop()
        }
    }

    /** What the example's screen shows now. */
    private class Screen(activity: ExampleActivity) {
        private val feed = feedOf(activity, activity.container)?.view
        private val list = feed?.let { findList(it) }
        val cards: List<List<String>> = list?.let { l -> (0 until l.childCount).map { seen(l.getChildAt(it)) }.filter { it.isNotEmpty() } }.orEmpty()
        /** The texts the screen shows: laid out, with a size, no ancestor hidden. */
        private val texts = seen(activity.window.decorView)
        val state: String = when {
            cards.isNotEmpty() -> "showing ${cards.size} of ${list!!.adapter!!.itemCount} cards"
            activity.getString(R.string.aac_no_cards) in texts -> "empty"
            activity.window.decorView.findViewById<View>(R.id.primaryButton)?.isShown == true -> "error: ${texts.joinToString(" | ")}"
            else -> "loading: ${texts.joinToString(" | ")}"
        }
        val settled = cards.isNotEmpty() || state == "empty" || state.startsWith("error")

        private fun seen(view: View): List<String> = when {
            !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter(String::isNotBlank)
            view is ViewGroup -> (0 until view.childCount).flatMap { seen(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun findList(view: View): RecyclerView? = when (view) {
            is RecyclerView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
            else -> null
        }
    }

    /** Draws [view] into a PNG; Robolectric draws real pixels only in its native graphics mode. */
    private fun screenshot(view: View, file: File) {
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath} (${view.width}x${view.height})")
        } catch (e: Throwable) {
            println("No screenshot: $e")
        }
    }
}

/*
 * Checks a SingleCardView shown in a host activity. It must show only the first card of
 * second-feed, report its size and move on once that card is dismissed, and its link button must
 * hand the action payload to the host's cardListener. Each test restarts the server with the
 * shipped data plus FIRST_CARD and stops it afterwards. UI checks poll through waitUntil, which
 * runs the main looper, and feedOf finds the card feed fragment by the view's stream id.
 */
package app.identity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.meltevex.HostActivity
import app.meltevex.ScreenTestSdk
import app.meltevex.feedOf
import app.meltevex.shownTexts
import app.meltevex.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.PlatformServer

/** A single card view and the host's callbacks, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class SingleCardViewTest {
    private lateinit var server: PlatformServer

    @Before
    fun startServer() {
        server = ScreenTestSdk.restart()
        // second-feed holds card-tip; this card comes before it (a lower priority number).
        server.putCard("second-feed", FIRST_CARD)
    }

    @After
    fun stopServer() = ScreenTestSdk.stop()

    private fun show(view: SingleCardView): HostActivity {
        // setup takes the activity through create, start and resume, so its fragment manager can
        // take the view's fragment.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        view.showInFragment(HostActivity.CONTAINER, activity.supportFragmentManager)
        return activity
    }

    @Test
    fun showsTheFirstCardReportsItsSizeAndShowsTheNextOnceDismissed() {
        val sizes = mutableListOf<Pair<Int, Int>>()
        val lifecycle = mutableListOf<app.cardaction.CardAction>()
        val view = SingleCardView.create("second-feed").apply {
            // The listener receives height and then width; each call is kept as a pair so that
            // both can be checked above zero.
            sizeListener = { h, w -> sizes.add(h to w) }
            cardEventListener = { lifecycle.add(it) }
        }
        val activity = show(view)
        // texts gives an empty list until the fragment and its view exist, so the wait can start
        // before anything is attached.
        val texts = { feedOf(activity, view)?.view?.let(::shownTexts).orEmpty() }
        waitUntil(state = texts) { "First of two" in texts() }
        // The text "Pull down to refresh the feed." marks the state after dismissal and must be
        // absent while the first card shows.
        assertTrue("Pull down to refresh the feed." !in texts())
        waitUntil(state = { sizes }) { sizes.isNotEmpty() }
        assertTrue(sizes.last().first > 0 && sizes.last().second > 0)

        click(feedOf(activity, view)!!.requireView(), "Done")
        waitUntil(state = texts) { "Pull down to refresh the feed." in texts() }
        assertTrue("First of two" !in texts())
        // The event listener gets exactly one Dismissed action and nothing for showing the card.
        assertEquals(listOf(app.cardaction.CardAction.Dismissed), lifecycle)
    }

    @Test
    fun aCustomActionButtonCallsTheHostsHandlerWithThePayload() {
        val events = mutableListOf<CardContext>()
        val view = SingleCardView.create("second-feed").apply { cardListener = { events.add(it) } }
        val activity = show(view)
        // The state lambda only feeds the timeout message; the condition waits for the link
        // button's text.
        waitUntil(state = { feedOf(activity, view)?.view?.let(::shownTexts) }) {
            feedOf(activity, view)?.view?.let { "Open offer" in shownTexts(it) } == true
        }
        click(feedOf(activity, view)!!.requireView(), "Open offer")
        waitUntil(state = { events }) { events.isNotEmpty() }
        assertEquals("card-first", events.single().cardInstanceId)
        assertEquals("second-feed", events.single().streamContainerId)
        // The payload is the action map of the linkButton node in FIRST_CARD.
        assertEquals(mapOf("offer" to "spring"), events.single().payload)
    }

    /** Clicks the shown view whose text is [text] (or whose child shows it). */
    private fun click(root: View, text: String) {
        // Searches depth first and returns the first TextView whose text matches exactly; it
        // returns null when there is none, so the !! below throws on a missing label.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var target = find(root)!!
        // Climbs from the label to the first ancestor with a click listener; if none is found
        // before the parent stops being a View, the cast throws.
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
    }

    private companion object {
        /**
         * A priority-1 card with a headline, a link button whose action map becomes the click
         * payload, and a Done dismiss button; it can be dismissed by swipe or from the overflow
         * menu.
         */
        val FIRST_CARD = """{"instance":{"id":"card-first","eventName":"first","lifecycleId":"lc-first","status":"active"},
            "metadata":{"title":"First","priority":1},
            "defaultView":{"nodes":[
              {"type":"headline","attributes":{"text":"First of two"}},
              {"type":"linkButton","attributes":{"text":"Open offer","action":{"offer":"spring"}}},
              {"type":"dismissButton","attributes":{"text":"Done"}}]},
            "actions":{"dismiss":{"swipe":true,"overflow":true}}}"""
    }
}

/*
 * Shows a StreamContainer through showInFragment in a new HostActivity and checks what its card
 * feed fragment renders from the shipped server data. The cases are the themed main-feed list, the
 * same container shown twice, pull-to-refresh after the server gains a card, the empty state, and
 * the error state whose retry loads the cards. The server restarts before each test and stops
 * after it. Every UI check goes through waitUntil, so the main looper runs while background
 * loading finishes. pull starts a refresh by calling SwipeRefreshLayout's private listener.
 */
package app.meltevex

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.identity.StreamContainer
import com.torradex.actioncards.feed.feature.click
import meltevex.global.ToolbarFeedBinding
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

/** The stream container screen a host shows with showInFragment, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StreamScreenTest {
    private lateinit var server: PlatformServer

    @Before
    fun startServer() {
        server = ScreenTestSdk.restart()
    }

    @After
    fun stopServer() = ScreenTestSdk.stop()

    private fun show(containerId: String): Pair<HostActivity, StreamContainer> {
        // Each call builds a new activity and a new container object, so repeated calls give
        // separate screens.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val container = StreamContainer.create(containerId)
        container.showInFragment(HostActivity.CONTAINER, activity.supportFragmentManager)
        return activity to container
    }

    @Test
    fun showsTheThemedListOfTheServersCards() {
        val (activity, container) = show("main-feed")
        // main-feed must load three list items; on timeout, the state string reports the item
        // count and the texts shown.
        waitUntil(state = { feedOf(activity, container)?.let { "${it.recyclerView?.adapter?.itemCount} ${it.view?.let(::shownTexts)}" } }) {
            feedOf(activity, container)?.recyclerView?.adapter?.itemCount == 3
        }
        val feed = feedOf(activity, container)!!
        // A second wait checks that the three card titles are on screen, not only counted by the
        // adapter.
        waitUntil(state = { shownTexts(feed.requireView()) }) { shownTexts(feed.requireView()).containsAll(listOf("Welcome, friend", "A better plan", "Two questions")) }
        val toolbar = ToolbarFeedBinding.bind(feed.requireView()).toolbar
        // The toolbar background must be a ColorDrawable; any other drawable makes the cast throw.
        assertEquals(0xFFF3F4F9.toInt(), (toolbar.background as ColorDrawable).color)

        // The survey's comment is required: Send shows the rule's message and sends nothing
        click(feed.requireView(), "Send")
        waitUntil(state = { shownTexts(feed.requireView()) }) { "Please write something" in shownTexts(feed.requireView()) }
        assertTrue(server.recorded("response").isEmpty())
    }

    @Test
    fun aContainerShownAgainInANewScreenShowsItsCardsFromTheCachedTheme() {
        // main-feed is shown in two separate activities, and the second one must still show the
        // welcome card.
        repeat(2) {
            val (activity, container) = show("main-feed")
            waitUntil(state = { feedOf(activity, container)?.view?.let(::shownTexts) }) {
                feedOf(activity, container)?.view?.let { "Welcome, friend" in shownTexts(it) } == true
            }
        }
    }

    @Test
    fun pullToRefreshShowsACardAddedOnTheServer() {
        val (activity, container) = show("second-feed")
        // second-feed starts with one card; putCard changes only the server, so the list grows
        // only after the refresh.
        waitUntil { feedOf(activity, container)?.recyclerView?.adapter?.itemCount == 1 }
        server.putCard("second-feed", NEW_CARD)
        val feed = feedOf(activity, container)!!
        // The refresh layout is the recycler view's direct parent.
        pull(feed.recyclerView!!.parent as SwipeRefreshLayout)
        waitUntil(state = { shownTexts(feed.requireView()) }) { "Fresh from the server" in shownTexts(feed.requireView()) }
        // Exactly two items are shown: the new card and the one that was already there.
        assertEquals(2, feed.recyclerView!!.adapter!!.itemCount)
    }

    @Test
    fun anEmptyContainerShowsTheEmptyState() {
        // Removing card-tip on the server leaves second-feed with no cards before the screen is
        // shown.
        server.removeCard("card-tip")
        val (activity, container) = show("second-feed")
        waitUntil(state = { feedOf(activity, container)?.view?.let(::shownTexts) }) {
            feedOf(activity, container)?.view?.let { "No cards right now" in shownTexts(it) } == true
        }
        assertEquals(0, feedOf(activity, container)!!.recyclerView!!.adapter!!.itemCount)
    }

    @Test
    fun aServerThatIsDownShowsTheErrorStateWhoseRetryLoadsTheCards() {
        val port = java.net.URI(ScreenTestSdk.url).port
        // The port is kept before stopping the server, so the first load fails and the restart can
        // come back on the same address.
        ScreenTestSdk.stop()
        val (activity, container) = show("second-feed")
        val host = activity.supportFragmentManager.findFragmentByTag(container.streamId)!!
        // The retry button is looked up on each call, because it can be null before the error
        // state is laid out.
        val retry = { host.requireView().findViewById<View>(com.torradex.actioncards.R.id.primaryButton) }
        // isShown also requires every ancestor to be visible, not only the button.
        waitUntil { retry()?.visibility == View.VISIBLE && retry()!!.isShown }
        // Restarting on the same port keeps the URL unchanged.
        server = ScreenTestSdk.restart(port)
        retry()!!.performClick()
        waitUntil(state = { feedOf(activity, container)?.view?.let(::shownTexts) }) {
            feedOf(activity, container)?.view?.let { "Pull down to refresh the feed." in shownTexts(it) } == true
        }
    }

    /** A user's pull on the list: the refresh layout tells its listener, as a finished drag does. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // mListener is SwipeRefreshLayout's private field for its OnRefreshListener, read by
        // reflection because it has no public getter.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // The refreshing flag is set first, as after a drag, and then the listener runs directly
        // on the test thread.
        swipe.isRefreshing = true
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private companion object {
        /**
         * A priority-1 card with a single text node, whose text is what the refresh test waits
         * for.
         */
        val NEW_CARD = """{"instance":{"id":"card-new","eventName":"new","lifecycleId":"lc-new","status":"active"},
            "metadata":{"title":"New","priority":1},
            "defaultView":{"nodes":[{"type":"text","attributes":{"text":"Fresh from the server"}}]},
            "actions":{"dismiss":{"swipe":true,"overflow":true}}}"""
    }
}

/*
 * Drives the screens a card opens (snooze, feedback, action sheet, media, video player and
 * subview) in Robolectric, against a per-test server. Each test builds a FeedScreen, triggers the
 * card control and builds the started activity from the feed's own intent. It then hands the
 * finished screen's result back through returnFrom, and checks the feed text, the server's feed
 * JSON or the stored analytics events. A fresh clip server per test instance serves the video.
 */
package com.torradex.actioncards.feed.feature

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import app.identity.SingleCardView
import app.identity.StreamContainer
import app.meltevex.ScreenTestSdk
import app.meltevex.shownTexts
import app.meltevex.waitUntil
import com.torradex.actioncards.R
import com.torradex.actioncards.feed.feature.feedback.FeedbackActivity
import com.torradex.actioncards.feed.feature.media.MediaActivity
import com.torradex.actioncards.feed.feature.overlay.CardActionsSheet
import com.torradex.actioncards.feed.feature.overlay.ModalCardActionOverlay
import com.torradex.actioncards.feed.feature.snooze.SnoozeActivity
import com.torradex.actioncards.feed.feature.subview.CardSubviewActivity
import com.torradex.actioncards.feed.feature.videoplayer.VideoPlayerActivity
import com.torradex.actioncards.feed.ui.views.CardActionRevealLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import meltevex.global.AnalyticsEventStore
import meltevex.global.KoinInstance
import meltevex.global.RadioOptionsBinding
import meltevex.global.ToastBinding
import meltevex.global.ToolbarImagesBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import state.StateManager
import stubs.PlatformServer
import java.util.concurrent.TimeUnit

/** The screens a user opens from a card of the stream screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CardScreensTest {
    private lateinit var server: PlatformServer

    @Before
    fun startServer() {
        // restart gives each test a new server whose recorded requests and served cards start from
        // its fixtures.
        server = ScreenTestSdk.restart()
    }

    @After
    fun stopServer() {
        ScreenTestSdk.stop()
        // Shut down here because clips is created anew with every test instance.
        clips.shutdown()
    }

    /**
     * A property initializer, so JUnit's new instance per test starts a new MockWebServer for each
     * test.
     */
    private val clips = clipServer()

    /**
     * Reads the queued analytics events from the store that Koin provides, blocking on the IO
     * dispatcher, and keeps only those with the given name.
     */
    private fun storedEvents(name: String) =
        runBlocking(Dispatchers.IO) { KoinInstance.INSTANCE.koinApplication!!.koin.get<AnalyticsEventStore>().pendingEvents }.filter { it.eventName == name }

    /** The second container's feed with [mediaCard] added on the server. */
    private fun mediaFeed(): FeedScreen {
        // The clip URL points at the clips server, whose dispatcher answers every path with the
        // same WAV body.
        server.putCard("second-feed", mediaCard(ScreenTestSdk.url, clips.url("/tour.wav").toString()))
        return FeedScreen("second-feed").apply { waitFor("Spring tour") }
    }

    /** The snooze screen the feed opens from card-offer's "Later" button, with a date and time picked. */
    private fun openSnooze(feed: FeedScreen, date: LocalDate, time: String): Triple<SnoozeActivity, ToastBinding, Intent> {
        feed.waitFor("A better plan")
        click(feed.feed.requireView(), "Later")
        val intent = feed.startedScreen()
        // The picked date (start of day, as an ISO string) and time are stored under card-offer's
        // form keys. This lets the screen restore them as if the user had chosen them.
        val picked = StateManager().apply {
            setValue("card-offer", "snoozeDate", date.atStartOfDay().toString())
            setValue("card-offer", "snoozeTime", time)
        }
        val state = Bundle().apply { putParcelable("formStateManager", picked) }
        // Passing the state as the saved-instance Bundle makes the activity restore the picked
        // values during setup.
        val screen = Robolectric.buildActivity(SnoozeActivity::class.java, intent).setup(state).get()
        // Runs the posted main-looper work so that the restored state is bound before the test
        // reads the views.
        ShadowLooper.idleMainLooper()
        return Triple(screen, ToastBinding.bind(contentOf(screen)), intent)
    }

    /** The overflow sheet that a single card's menu button opens, its rows, and the intent it was started with. */
    private fun openSheet(feed: FeedScreen): Triple<ModalCardActionOverlay, List<View>, Intent> {
        feed.feed.requireView().findViewById<View>(R.id.menuButton).performClick()
        val intent = feed.startedScreen()
        val overlay = Robolectric.buildActivity(ModalCardActionOverlay::class.java, intent).setup().get()
        // The sheet fragment is added after setup, so the test waits until its view exists before
        // it looks for the list.
        waitUntil { overlay.supportFragmentManager.findFragmentByTag("showModal")?.view != null }
        val sheet = overlay.supportFragmentManager.findFragmentByTag("showModal") as CardActionsSheet
        val list = sheet.requireView().findViewById<ListView>(R.id.listView)
        // Row views come straight from the list's adapter, one per item, rather than from the
        // laid-out ListView children.
        return Triple(overlay, (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }, intent)
    }

    @Test
    fun theChosenTimeComesBackToTheFeedWhichSnoozesTheCardOnTheServer() {
        val feed = FeedScreen("main-feed")
        val (screen, binding, intent) = openSnooze(feed, LocalDate.now().plusDays(1), "09:30:00")
        assertTrue(binding.aacSnoozeComponentContainer.childCount > 0)
        assertEquals("Remind me", binding.aacSnoozeTitleText.text.toString())

        binding.aacSnoozeDoneButton.performClick()
        assertTrue(screen.isFinishing)
        // Without this the feed never receives the chosen time, and nothing is sent to the server.
        feed.returnFrom(intent, screen)

        waitUntil(state = feed::texts) { "A better plan" !in feed.texts() }
        // The server serves the card no more: it is snoozed until then.
        assertFalse("card-offer" in serverFeed("main-feed"))
        // Only the snoozed card leaves the served feed; the other card stays.
        assertTrue("card-welcome" in serverFeed("main-feed"))
    }

    @Test
    fun aPastSnoozeTimeIsRefusedAndTheScreenStaysOpen() {
        val feed = FeedScreen("main-feed")
        // A date of yesterday at 09:30 puts the snooze time in the past.
        val (screen, binding, _) = openSnooze(feed, LocalDate.now().minusDays(1), "09:30:00")
        binding.aacSnoozeDoneButton.performClick()
        assertFalse(screen.isFinishing)
        // The refusal shows as a visible toast inside the screen instead of a finish.
        assertEquals(View.VISIBLE, binding.aacSnoozeToast.visibility)
    }

    @Test
    fun notUsefulFromTheCardsMenuOpensTheFeedbackScreenWhoseAnswerAndMessageAreStoredAsAVoteDown() {
        val feed = FeedScreen("main-feed")
        feed.waitFor("Welcome, friend")
        feed.pickFromMenu("Welcome, friend", "Not useful")
        val intent = feed.startedScreen()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val binding = RadioOptionsBinding.bind(contentOf(screen))
        assertEquals("Feedback", binding.aacFeedbackTitleText.text.toString())
        binding.aacFeedbackOther.performClick()
        // Other asks for a message: Done is offered once it holds text
        assertTrue(binding.aacFeedbackDoneButton.visibility != View.VISIBLE)
        contentOf(screen).findViewById<EditText>(R.id.feedbackMessage).setText("Too many offers")
        binding.aacFeedbackDoneButton.performClick()
        feed.returnFrom(intent, screen)

        feed.waitFor("Thanks for your feedback")
        // Events are stored asynchronously after the result returns, so the test polls until one
        // appears before it asserts on it.
        waitUntil { storedEvents("card-voted-down").isNotEmpty() }
        val event = storedEvents("card-voted-down").single()
        assertEquals("card-welcome", event.cardContext?.cardInstanceId)
        assertEquals("Too many offers", event.properties?.message)
    }

    @Test
    fun theSingleCardsMenuOffersTheCardsActionsAndItsDismissReachesTheServer() {
        val feed = FeedScreen(SingleCardView.create("second-feed"))
        feed.waitFor("Pull down to refresh the feed.")
        val (overlay, rows, intent) = openSheet(feed)
        // Empty texts are dropped so that only the row labels are compared, in sheet order.
        assertEquals(listOf("Useful", "Not useful", "Remind me", "Dismiss"), rows.flatMap(::shownTexts).filter { it.isNotEmpty() })
        rows.first { "Dismiss" in shownTexts(it) }.performClick()
        // The sheet finishes asynchronously after the row click, so the test waits before it
        // passes the result back.
        waitUntil { overlay.isFinishing }
        feed.returnFrom(intent, overlay)

        waitUntil(state = feed::texts) { "Pull down to refresh the feed." !in feed.texts() }
        assertFalse("card-tip" in serverFeed("second-feed"))
    }

    @Test
    fun theSnoozeAndFeedbackTitlesTheHostSetsReachTheSnoozeAndFeedbackScreensAndTheSheetsRemindMe() {
        // skipLabel is expected on the snooze title and on the sheet's remind row, and helpText on
        // the feedback title.
        fun titled(container: StreamContainer) = container.apply { skipLabel = "Snooze for now"; helpText = "Tell us why" }
        val feed = FeedScreen(titled(StreamContainer.create("main-feed")))
        val (_, snooze, _) = openSnooze(feed, LocalDate.now().plusDays(1), "09:30:00")
        assertEquals("Snooze for now", snooze.aacSnoozeTitleText.text.toString())

        // The feed's activity is still alive after the snooze screen is built, so its menu can be
        // used again.
        feed.pickFromMenu("Welcome, friend", "Not useful")
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, feed.startedScreen()).setup().get()
        assertEquals("Tell us why", RadioOptionsBinding.bind(contentOf(feedback)).aacFeedbackTitleText.text.toString())

        val single = FeedScreen(titled(SingleCardView.create("second-feed"))).apply { waitFor("Pull down to refresh the feed.") }
        assertTrue("Snooze for now" in openSheet(single).second.flatMap(::shownTexts))
    }

    @Test
    fun aFastSwipeToTheLeftDismissesTheCardOnTheServer() {
        val feed = FeedScreen("main-feed")
        feed.waitFor("Welcome, friend")
        val reveal = feed.row("Welcome, friend").findViewById<CardActionRevealLayout>(R.id.revealLayout)
        val start = SystemClock.uptimeMillis()
        // Each event shares the down time start, is stamped "at" milliseconds after it and uses y
        // 10. The source is set to touchscreen.
        fun touch(action: Int, x: Float, at: Long) =
            reveal.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, x, 10f, 0).apply { setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN) })
        // The gesture moves x from 900 to 100 in 20 ms, 800 px leftward, which is a fast fling.
        touch(MotionEvent.ACTION_DOWN, 900f, 0)
        touch(MotionEvent.ACTION_MOVE, 850f, 5)
        touch(MotionEvent.ACTION_MOVE, 600f, 10)
        touch(MotionEvent.ACTION_MOVE, 300f, 15)
        touch(MotionEvent.ACTION_UP, 100f, 20)

        waitUntil(state = feed::texts) { "Welcome, friend" !in feed.texts() }
        assertFalse("card-welcome" in serverFeed("main-feed"))
    }

    @Test
    fun aPressBesideTheRevealedDismissActionLeavesTheCardOnTheServer() {
        val feed = FeedScreen("main-feed")
        feed.waitFor("Welcome, friend")
        val reveal = feed.row("Welcome, friend").findViewById<CardActionRevealLayout>(R.id.revealLayout)
        // As the list shows a card whose dismiss is under way
        reveal.revealDismiss(false)
        val start = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same instant at (5, 5) is a tap with no movement.
            reveal.dispatchTouchEvent(MotionEvent.obtain(start, start, action, 5f, 5f, 0))
        }
        // About two seconds (40 × 50 ms) of looper runs give any dismiss time to reach the server
        // before the check.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertTrue("card-welcome" in serverFeed("main-feed"))
    }

    @Test
    fun theCardsImageOpensFullSizeAndItsVideoPlaysInThePlayer() {
        val feed = mediaFeed()
        clickDescribed(feed.row("Spring tour"), "Green banner")
        // The image screen is opened without a result request, so it is read from
        // nextStartedActivity.
        val image = Robolectric.buildActivity(MediaActivity::class.java, feed.openedScreen()).setup().get()
        val binding = ToolbarImagesBinding.bind(contentOf(image))
        // Picasso hands its results on after a delay of the (paused) clock: let the clock run
        waitUntil { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); binding.progressBar.visibility == View.INVISIBLE }
        assertEquals("Green banner", binding.imageView.contentDescription)

        clickDescribed(feed.row("Spring tour"), "Tour clip")
        val video = Robolectric.buildActivity(VideoPlayerActivity::class.java, feed.openedScreen()).setup().get()
        val player = video.findViewById<androidx.media3.ui.PlayerView>(R.id.playerView).player!!
        // The player must be loading the clip URL that the card's video node gave.
        assertEquals(clips.url("/tour.wav").toString(), player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Each poll advances the paused clock by 100 ms so the one-second clip can play to the end
        // and the completion event is stored.
        waitUntil(state = { player.playbackState }) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); storedEvents("video-completed").isNotEmpty() }
        // Together the played and completed lists hold exactly two events, both for card-media.
        assertEquals(listOf("card-media", "card-media"), (storedEvents("video-played") + storedEvents("video-completed")).map { it.cardContext?.cardInstanceId })
    }

    @Test
    fun theSubviewSubmitsItsFormToTheServerAndTheFeedShowsTheCardCompleted() {
        val feed = mediaFeed()
        // The "Answer" link button's layoutId "answer" names the subview this screen shows.
        click(feed.row("Spring tour"), "Answer")
        val intent = feed.startedScreen()
        val screen = Robolectric.buildActivity(CardSubviewActivity::class.java, intent).setup().get()
        waitUntil(state = { shownTexts(contentOf(screen)) }) { "Send answer" in shownTexts(contentOf(screen)) }
        assertTrue("Your answer" in shownTexts(contentOf(screen)))
        contentOf(screen).findViewById<EditText>(R.id.inputFieldInput).setText("Loved it")
        click(contentOf(screen), "Send answer")
        waitUntil { screen.isFinishing }
        feed.returnFrom(intent, screen)

        feed.waitFor("Card completed")
        // The server must have recorded exactly one "response" request, carrying the card id and
        // the typed answer.
        val response = server.recorded("response").single()
        assertEquals("card-media", response.body["cardInstanceId"])
        assertTrue("Loved it" in response.body.toString())
    }
}

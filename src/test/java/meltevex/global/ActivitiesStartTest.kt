/*
 * Checks that each activity declared in the manifest starts from the intent its own createIntent
 * builds. The test first compares the sorted class names of the declared activities with the
 * sorted components of the six intents. An activity declared without an intent here, or an intent
 * for an undeclared activity, fails it. Each activity is then set up under Robolectric, checked to
 * be resumed and not finishing, and torn down before the next one starts.
 */
package meltevex.global

import analytics.CardActionSource
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.identity.AppConfig
import app.identity.StreamContainer
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardActions
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.data.model.LayoutNode
import com.torradex.actioncards.feed.data.model.ThemePayload
import com.torradex.actioncards.feed.feature.feedback.FeedbackActivity
import com.torradex.actioncards.feed.feature.media.MediaActivity
import com.torradex.actioncards.feed.feature.overlay.ModalCardActionOverlay
import com.torradex.actioncards.feed.feature.snooze.SnoozeActivity
import com.torradex.actioncards.feed.feature.subview.CardSubviewActivity
import com.torradex.actioncards.feed.feature.videoplayer.VideoPlayerActivity
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each activity of the manifest starts from the intent its card screen is opened with. */
@RunWith(RobolectricTestRunner::class)
class ActivitiesStartTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyActivityOfTheManifestReachesResumed() {
        // Starts the shared SDK session (initialize, URL, key, site, mode and a token callback for
        // USER) before any intent is built.
        SdkTestSession.start(context)
        val container = StreamContainer.create("main-feed")
        // The context the card feed builds for a card of the container (CardFeedFragment.buildCardFeedContext)
        val card = CardFeedContext(
            CardActionSource.cardButton, container.streamId, "card-welcome", "active", null, 0, 3,
            ThemeStyler(ThemePayload()), CardActions()
        )
        // The media attributes name the same card id as the card context. The image source is
        // built from AppConfig.baseUrl.
        val media = MediaAttributes(ComponentAttributes(LayoutNode(type = "image", attributes = mapOf("src" to "${AppConfig.baseUrl}/media.png")), "card-welcome", emptyList()))
        val intents = listOf(
            FeedbackActivity.createIntent(context, card),
            SnoozeActivity.createIntent(context, card),
            MediaActivity.createIntent(context, card, media),
            VideoPlayerActivity.createIntent(context, card, media, true),
            CardSubviewActivity.createIntent(context, card, emptyList()),
            ModalCardActionOverlay.createIntent(context, card),
        )
        // GET_ACTIVITIES fills the activities array with the manifest's activity entries. Their
        // names are fully qualified class names, so they compare directly with the intents'
        // component class names.
        val declared = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities.map { it.name }
        // Sorting both lists makes the check independent of order but not of duplicates: two
        // intents for one activity would fail it.
        assertEquals(declared.sorted(), intents.map { it.component!!.className }.sorted())

        for (intent in intents) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start and resume with this intent.
            val controller = Robolectric.buildActivity(type, intent).setup()
            // The cast assumes each activity is an AppCompatActivity. A plain Activity would throw
            // ClassCastException here rather than fail the assertion.
            assertEquals(type.simpleName, Lifecycle.State.RESUMED, (controller.get() as AppCompatActivity).lifecycle.currentState)
            assertFalse(type.simpleName, controller.get().isFinishing)
            // Ends each activity's lifecycle before the next is built, so no earlier activity
            // stays resumed during later checks.
            controller.pause().stop().destroy()
        }
    }
}

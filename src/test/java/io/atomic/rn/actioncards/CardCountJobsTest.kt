/*
 * Checks one-off and observed card counts for a container, with and without a filter, as
 * JavaScript asks for them through the module. Each observer call returns an identifier. That
 * identifier tags the observer's later count events, and stopObservingCardCountInternal takes it
 * to stop that observer.
 */
package io.atomic.rn.actioncards

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.settled
import io.atomic.rn.actioncards.BridgeHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.rn.ShadowArguments

/** Card counts, requested and observed as JavaScript asks for them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class CardCountJobsTest {
    /**
     * Returns the latest count reported for one observer, or null until that observer has
     * reported.
     */
    private fun count(event: String, identifier: String): Int? =
        rn.events(event).map { it as ReadableMap }.lastOrNull { it.getString("identifier") == identifier }?.getInt("cardCount")

    @Test
    fun cardCountsAreRequestedAndObserved() {
        val session = BridgeHost.start()
        // A filter in JavaScript's shape: equals, applied to the card template name offer.
        val offers = JavaOnlyArray.of(JavaOnlyMap.of("type", "equals", "values", JavaOnlyArray.of(JavaOnlyMap.of("type", "cardTemplateName", "cardTemplateName", "offer"))))

        assertEquals(3, settled { session.requestCardCountInternal("main-feed", it) }.value)
        val all = session.observeCardCountInternal("main-feed", 1000)
        val filtered = session.observeCardCountInternalWithFilter("main-feed", 1000, offers)

        // Each identifier has a prefix for its kind and a number that rises across both kinds: 1
        // for the plain observer, 2 for the filtered one.
        assertEquals(listOf("CardCountObserver1", "FilteredCardCountObserver2"), listOf(all, filtered))
        // The container has three cards, and only one of them matches the offer filter.
        waitFor("both counts") { count("AACCardCountChanged", all) == 3 && count("AACFilteredCardCountChanged", filtered) == 1 }
        session.stopObservingCardCountInternal(all)
    }
}

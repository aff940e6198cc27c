/*
 * Observes one container twice through the module. The first observation asks JavaScript to
 * resolve runtime variables, and the second applies a priority filter. The test checks the cards
 * relayed in MELTEVEXStreamContainerChanged events, which are keyed by the caller's identifier. A
 * listener plays JavaScript's part and answers variable requests only for the identifier all. The
 * second test leaves its request unanswered, so defaults apply after the timeout.
 */
package io.atomic.rn.actioncards

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.rn.ShadowArguments

/** Log in with the token JavaScript gives, and observe containers' cards. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class ContainerJobsTest {
    /**
     * Waits until a change event carries this identifier, then returns the cards from the latest
     * such event, so later calls see updated cards.
     */
    private fun cards(feedId: String): List<ReadableMap> {
        waitFor("$feedId's cards") { rn.events("MELTEVEXStreamContainerChanged").any { (it as ReadableMap).hasKey(feedId) } }
        val cards = rn.events("MELTEVEXStreamContainerChanged").map { it as ReadableMap }.last { it.hasKey(feedId) }.getArray(feedId) as ReadableArray
        return (0 until cards.size()).map { cards.getMap(it) }
    }

    /**
     * Returns the text of the first node in the card's default view, which holds the headline.
     */
    private fun ReadableMap.headline() = getMap("defaultView")!!.getArray("nodes")!!.getMap(0).getMap("attributes")!!.getString("text")

    @Test
    fun observedContainersSendTheirCardsToJavaScript() {
        val session = BridgeHost.start()
        // JavaScript resolves the runtime variables the first container's cards ask for
        rn.addListener { name, data ->
            if (name == "runtimeVariablesRequestedForObservableContainer" && (data as ReadableMap).getString("identifier") == "all") {
                val request = data.getMap("request")!!
                val asked = request.getArray("cardsToResolve")!!
                // Answers every card asked about, in order, with name set to Ada. The requestId is
                // sent back so the answer matches its request.
                val resolved = JavaOnlyArray.from((0 until asked.size()).map { JavaOnlyMap.of("runtimeVariables", JavaOnlyMap.of("name", "Ada")) })
                session.runtimeVariablesReceivedForObservableStreamContainerInternal(data.getString("identifier"), resolved, request.getString("requestId"))
            }
        }
        // A greaterThan filter on priority 5. Only card-offer, with priority 7, passes it.
        val priorityAbove5 = JavaOnlyArray.of(JavaOnlyMap.of("type", "greaterThan", "values", JavaOnlyArray.of(JavaOnlyMap.of("type", "priority", "priority", 5.0))))

        session.observeStreamContainerInternal("all", JavaOnlyMap.of("streamContainerId", "main-feed", "runtimeVariablesRequested", true))
        session.observeStreamContainerInternal("top", JavaOnlyMap.of("streamContainerId", "main-feed", "streamFilters", priorityAbove5))

        assertEquals(listOf("card-offer"), cards("top").map { it.getMap("instance")!!.getString("id") })
        assertEquals(7.0, cards("top")[0].getMap("metadata")!!.getDouble("priority"), 0.0)
        // The headline is polled rather than checked once, because resolved text can arrive in a
        // later change event than the first cards.
        waitFor("the resolved headline") { cards("all").first().headline() == "Welcome, Ada" }
        // The ids are compared sorted, so only which cards arrived matters, not their order.
        assertEquals(listOf("card-welcome", "card-survey", "card-offer").sorted(), cards("all").map { it.getMap("instance")!!.getString("id") }.sorted())
        assertEquals("name", cards("all").first().getArray("runtimeVariables")!!.getMap(0).getString("name"))
        // Both observations share one login, so only one auth token request is made.
        assertEquals(1, rn.events("AACOnAuthTokenRequested").size)
    }

    @Test
    fun variablesJavaScriptLeavesUnansweredFallBackToTheirDefaultsAfterTheTimeout() {
        val session = BridgeHost.start()
        // Nothing answers this request, so after the resolution timeout of 1000 the name falls
        // back to its default, giving Welcome, friend.
        session.observeStreamContainerInternal("unanswered", JavaOnlyMap.of("streamContainerId", "main-feed",
            "runtimeVariablesRequested", true, "runtimeVariableResolutionTimeout", 1000))
        waitFor("the default headline") { cards("unanswered").first().headline() == "Welcome, friend" }
    }
}

/*
 * Runs card actions end to end under Robolectric. startSdk points the SDK at PlatformServer for
 * user-9. observeCards keeps the latest list in cards, and cardEventListener records each
 * lifecycle event. Setup waits for three cards. perform sends one action and blocks for up to 30
 * seconds for its CardResult; the !! turns a timeout into a test failure. Teardown unregisters the
 * container before it stops the server.
 */
package app.identity

import com.torradex.actioncards.feed.data.model.Card
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PlatformServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import app.cardaction.CardAction as CardLifecycleEvent

/** Dismiss, snooze and submit through performCardAction, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CardActionsTest {

    private val server = PlatformServer()
    private val container by lazy { StreamContainer.create("main-feed") }
    @Volatile private var cards: List<Card> = emptyList()
    /**
     * app.cardaction.CardAction is imported under another name, because in this package CardAction
     * means the action to perform.
     */
    private val lifecycle = CopyOnWriteArrayList<CardLifecycleEvent>()

    @Before
    fun startSdk() {
        startSdk(server, AtomicSdk.SdkMode.ProductionMode, "user-9")
        container.refreshInterval = 300
        container.cardEventListener = { lifecycle.add(it) }
        ActionCardsSdk.observeCards(container) { cards = it }
        container.register()
        await { ids().size == 3 }
    }

    @After
    fun stop() {
        container.unregister()
        server.stop()
    }

    private fun ids() = cards.map { it.instance.id }

    private fun card(id: String) = cards.first { it.instance.id == id }

    private fun await(condition: () -> Boolean) = assertTrue("cards are ${ids()}", waitFor(condition))

    private fun perform(action: CardAction): CardResult {
        val result = LinkedBlockingQueue<CardResult>()
        ActionCardsSdk.performCardAction(container, action) { result.add(it) }
        return result.poll(30, TimeUnit.SECONDS)!!
    }

    @Test
    fun dismissSnoozeAndSubmitReachTheServerAndTheContainersCards() {
        // This PlainCardAction is the dismiss, as the Dismissed event in the final check shows.
        assertEquals(CardResult.ReadyResult, perform(CardAction.PlainCardAction(card("card-welcome"))))
        await { ids() == listOf("card-offer", "card-survey") }

        // a 1.5 s snooze: the card leaves, and the server shows it again once the interval is over
        assertEquals(CardResult.ReadyResult, perform(CardAction.DelayedCardAction(card("card-offer"), 1500)))
        await { ids() == listOf("card-survey") }
        // Passes only after the 1500 ms snooze has run out and a poll brings card-offer back ahead
        // of card-survey.
        await { ids() == listOf("card-offer", "card-survey") }

        val values = mapOf("comment" to "Fine", "age" to 31)
        assertEquals(CardResult.ReadyResult, perform(CardAction.DataCardAction(card("card-survey"), values)))
        await { ids() == listOf("card-offer") }
        val response = server.recorded("response").single()
        assertEquals("user-9", response.user)
        assertEquals("card-survey", response.body["cardInstanceId"])
        // age is sent as the Int 31, but the recorded body holds it as 31L, so the expected map
        // uses a Long.
        assertEquals(mapOf("comment" to "Fine", "age" to 31L), response.body["values"])

        assertEquals(listOf(CardLifecycleEvent.Dismissed, CardLifecycleEvent.Snoozed, CardLifecycleEvent.Submitted), lifecycle)
    }

    @Test
    fun aRefusedOrUnsentActionFailsAndTheCardStays() {
        val offer = card("card-offer")
        server.removeCard("card-offer") // the server no longer knows it: 404
        assertEquals(CardResult.FailedResult, perform(CardAction.PlainCardAction(offer)))
        val welcome = card("card-welcome")
        server.stop()
        // With the server stopped, the snooze can't be sent and its result is FailedResult.
        assertEquals(CardResult.FailedResult, perform(CardAction.DelayedCardAction(welcome, 60_000)))
        assertTrue(ids().contains("card-welcome"))
        // Each failed action records only its failure event, never a success event.
        assertEquals(listOf(CardLifecycleEvent.DismissFailed, CardLifecycleEvent.SnoozeFailed), lifecycle)
    }
}

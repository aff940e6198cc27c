package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.Moshi
import com.torradex.actioncards.feed.lib.SingleToArray
import meltevex.card.CardState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardFeedJsonTest {
    // Built as FeedJsonCodec builds it.
    private val adapter = Moshi.Builder().add(SingleToArray.SingleToArrayJsonAdapter.FACTORY).build().adapter(CardFeed::class.java)

    @Test
    fun readsACardFeed() {
        val feed = adapter.fromJson("""{"cardInstances":[{
            "defaultView":{"nodes":[{"type":"form","children":[{"type":"text","attributes":{"text":"Hi {{n}}"}}],
                "validations":{"required":{"attributes":{"message":"needed"}}}}]},
            "subviews":{"more":{"nodes":[{"type":"text"}],"title":"More"}},
            "instance":{"id":"c1","eventName":"welcome","lifecycleId":"l1","status":"active"},
            "metadata":{"title":"T","receivedAt":"2024-01-01T00:00:00Z"},
            "actions":{"dismiss":{"swipe":false},"voteDown":{"overflow":false}},
            "runtimeVariables":[{"name":"n","defaultValue":["Jo","Doe"]},{"name":"m","defaultValue":"x","resolvedValue":"y"}],
            "unknownKey":1}]}""")!!

        val card = feed.cardInstances.single()
        val form = card.defaultView.nodes.single()
        assertEquals("form", form.type)
        assertEquals("Hi {{n}}", form.children.single().attributes["text"])
        assertEquals(mapOf("message" to "needed"), form.validations["required"]!!.attributes)
        assertEquals("More", card.subviews["more"]!!.title)
        assertEquals("text", card.subviews["more"]!!.nodes.single().type)
        assertEquals(CardIdentifier("c1", "welcome", "l1", "active"), card.instance)
        assertEquals(CardMetadata("T", "2024-01-01T00:00:00Z", "", 5), card.metadata)
        assertEquals(CardActionType(swipe = false, overflow = true), card.actions.dismiss)
        assertEquals(CardVoteAction(false), card.actions.voteDown)
        assertSame(CardState.Active, card.cardState)
        // A single default value reads as a one-element list; with no resolved value the joined
        // defaults stand in.
        assertEquals(listOf("Jo", "Doe"), card.runtimeVariables[0].defaultValue)
        assertEquals("Jo Doe", card.runtimeVariables[0].resolvedValue)
        assertEquals(listOf("x"), card.runtimeVariables[1].defaultValue)
        assertEquals(mapOf("n" to "Jo Doe", "m" to "y"), card.runtimeVariablesAsMap())
        assertEquals("Hi Jo Doe", card.stringWithResolvedVariables("Hi {{n}}"))

        val again = adapter.fromJson(adapter.toJson(feed))!!
        assertTrue(again.equalCards(feed))
        assertEquals(card.runtimeVariables[1].defaultValue, again.cardInstances[0].runtimeVariables[1].defaultValue)
    }
}

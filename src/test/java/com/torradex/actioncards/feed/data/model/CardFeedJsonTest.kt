/*
 * Checks that FeedJsonCodec reads card feed and theme JSON into the model types, fills in defaults
 * for absent fields and resolves runtime variables and themes. Each test then writes the result
 * back to JSON, reads it again and compares the two.
 */
package com.torradex.actioncards.feed.data.model

import app.cache.FeedJsonCodec
import com.torradex.actioncards.sdk.AACInterfaceStyle
import meltevex.card.CardState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardFeedJsonTest {
    private val codec = FeedJsonCodec()

    @Test
    fun readsACardFeed() {
        // The card carries an extra "unknownKey", and the read is still expected to succeed rather
        // than return null.
        val feed = codec.cardFeedFromJson("""{"cardInstances":[{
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
        // The metadata fields the JSON leaves out are expected as an empty string and 5.
        assertEquals(CardMetadata("T", "2024-01-01T00:00:00Z", "", 5), card.metadata)
        // Dismiss only gives "swipe", so the absent "overflow" is expected to read as true.
        assertEquals(CardActionType(swipe = false, overflow = true), card.actions.dismiss)
        assertEquals(CardVoteAction(false), card.actions.voteDown)
        // assertSame because the "active" status is expected to map to the single CardState.Active
        // object.
        assertSame(CardState.Active, card.cardState)
        // A single default value reads as a one-element list; with no resolved value the joined
        // defaults stand in.
        assertEquals(listOf("Jo", "Doe"), card.runtimeVariables[0].defaultValue)
        assertEquals("Jo Doe", card.runtimeVariables[0].resolvedValue)
        assertEquals(listOf("x"), card.runtimeVariables[1].defaultValue)
        // The map pairs each name with its resolved value, so "m" gives its resolved "y" rather
        // than its default "x".
        assertEquals(mapOf("n" to "Jo Doe", "m" to "y"), card.runtimeVariablesAsMap())
        assertEquals("Hi Jo Doe", card.stringWithResolvedVariables("Hi {{n}}"))

        val again = codec.cardFeedFromJson(codec.cardFeedToJson(feed))!!
        assertTrue(again.equalCards(feed))
        // The one-element default list for "m" must survive being written and read back.
        assertEquals(card.runtimeVariables[1].defaultValue, again.cardInstances[0].runtimeVariables[1].defaultValue)
    }

    @Test
    fun readsAThemePayload() {
        // "size" and "minimumSize" are strings, while "lineHeight" and "opacity" are numbers that
        // the model reads as Float.
        val theme = """{"feed":{"name":"F","colors":{"text":{"primary":{"color":"#112233","opacity":0.5}}},
            "typography":{"body":{"align":"left","weight":"bold","size":"14","lineHeight":1.5,
            "scaling":{"enabled":true,"minimumSize":"10"},"fontFamily":"Inter"}},"shape":{"card":{"radius":4}}},
            "fontFamilies":[{"fontFamily":"Inter","src":"https://fonts/inter.ttf","weight":"700","style":"normal"}]}"""
        // "theme" becomes the light theme, the alternate block holds the dark one, and "DARK"
        // selects which theme resolveTheme returns.
        val payload = codec.themePayloadFromJson(
            """{"theme":$theme,"alternate":{"dark":{"feed":{"name":"D"}}},"interfaceStyle":"DARK"}""")!!

        val light = payload.lightTheme!!
        assertEquals("#112233", light.feed.colors["text"]!!["primary"]!!.color)
        assertEquals(0.5f, light.feed.colors["text"]!!["primary"]!!.opacity)
        val body = light.feed.typography["body"]!!
        assertEquals(1.5f, body.lineHeight)
        // The scaling field absent from the JSON is expected as null.
        assertEquals(TypographyScalingAttributes(true, "10", null), body.scaling)
        // Shape values are untyped, so the JSON number 4 comes back as the Double 4.0.
        assertEquals(4.0, light.feed.shape["card"]!!["radius"])
        assertEquals(FontFamily("Inter", "https://fonts/inter.ttf", "700", "normal"), light.fontFamilies.single())
        assertSame(AACInterfaceStyle.DARK, payload.interfaceStyle)
        assertEquals("D", payload.resolveTheme()!!.feed.name)
        // interfaceStyle is mutable, and switching it to LIGHT makes resolveTheme return the very
        // same light theme object.
        payload.interfaceStyle = AACInterfaceStyle.LIGHT
        assertSame(light, payload.resolveTheme())
        assertNull(codec.themePayloadFromJson(null))

        val again = codec.themePayloadFromJson(codec.themePayloadToJson(payload))!!
        assertEquals(payload.lightTheme, again.lightTheme)
        assertEquals("D", again.alternate!!.dark!!.feed.name)
    }
}

package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutNodeJsonTest {
    private val adapter = Moshi.Builder().build().adapter(LayoutNode::class.java)

    @Test
    fun readsNestedNodesAndDefaultsMissingFields() {
        val node = adapter.fromJson(
            """{"type":"form","children":[{"type":"text","attributes":{"text":"Hi"}}]}"""
        )!!
        assertEquals("form", node.type)
        assertEquals("Hi", node.children[0].attributes["text"])
        assertEquals(emptyMap<String, Validation>(), node.children[0].validations)
    }
}

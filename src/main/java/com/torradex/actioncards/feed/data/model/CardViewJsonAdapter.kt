/*
 * Converts CardView to and from a JSON object holding one "nodes" array, handing the list itself
 * to a Moshi list adapter for LayoutNode. fromJson records which keys it saw in a bitmask. If
 * "nodes" was present it calls the constructor directly; otherwise it calls the Kotlin defaults
 * constructor reflectively so the declared default applies. That reflective constructor is looked
 * up once and cached in a volatile field shared by all calls.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [CardView].
 */
class CardViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardView>() {

    private val options = JsonReader.Options.of("nodes")

    private val nodesAdapter = moshi.adapter<List<LayoutNode>>(
        Types.newParameterizedType(List::class.java, LayoutNode::class.java),
        emptySet(), "nodes"
    )

    /**
     * Concurrent first calls may each look the constructor up, but every lookup yields the same
     * constructor, and volatile makes the cached reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CardView>? = null

    override fun fromJson(reader: JsonReader): CardView {
        var nodes: List<LayoutNode>? = null
        // All bits start set, meaning "take the default"; reading "nodes" clears bit 0, so an
        // object containing it ends at -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)

            when (index) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "nodes" throws instead of falling back to the default, and a
                    // repeated "nodes" key overwrites the earlier list.
                    nodes = nodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nodes", "nodes", reader
                    )
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()

        val result: CardView

        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            result = CardView(nodes as List<LayoutNode>)
        } else {
            val constructor: Constructor<CardView> =
                this.constructorRef ?: CardView::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The mask still has bit 0 set, so the constructor ignores the null nodes argument and
            // uses the default; the trailing null fills the marker parameter that only separates
            // this synthetic signature.
            result = constructor.newInstance(nodes, mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, cardView: CardView?) {
        if (cardView == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nodes")
        nodesAdapter.toJson(writer, cardView.nodes)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CardView").append(')')
    }
}

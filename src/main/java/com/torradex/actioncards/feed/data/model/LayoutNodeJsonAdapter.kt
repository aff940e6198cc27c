/*
 * Reads and writes LayoutNode as a JSON object with "type", "children", "attributes" and
 * "validations" keys, each handled by its own Moshi adapter. Children go through a list adapter
 * whose elements are again LayoutNode, so a whole tree is parsed recursively. fromJson tracks the
 * keys it saw in a bitmask. It calls the plain constructor when all four keys appeared and
 * otherwise the reflective defaults constructor, which is cached in a volatile field. toJson
 * always writes every key.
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
 * JSON adapter for [LayoutNode].
 */
class LayoutNodeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayoutNode>() {

    /**
     * Each name's position here is the index that selectName returns, matching branches 0 to 3 in
     * fromJson and mask bits 1, 2, 4 and 8.
     */
    private val options = JsonReader.Options.of(
        "type",
        "children",
        "attributes",
        "validations"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "type"
    )

    private val childrenAdapter = moshi.adapter<List<LayoutNode>>(
        Types.newParameterizedType(List::class.java, LayoutNode::class.java),
        emptySet(),
        "children"
    )

    /**
     * With Any as the value type, Moshi's built-in object adapter yields plain maps, lists,
     * strings, doubles and booleans, so JSON numbers arrive as Double.
     */
    private val attributesAdapter = moshi.adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(),
        "attributes"
    )

    private val validationsAdapter = moshi.adapter<Map<String, Validation>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Validation::class.java),
        emptySet(),
        "validations"
    )

    @Volatile
    private var constructorRef: Constructor<LayoutNode>? = null

    override fun fromJson(reader: JsonReader): LayoutNode {
        var type: String? = null
        var children: List<LayoutNode>? = null
        var attributes: Map<String, Any>? = null
        var validations: Map<String, Validation>? = null
        // Each set bit marks a parameter that still takes its default; every key that is read
        // clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for any key throws instead of falling back to the default,
                    // and a repeated key overwrites the earlier value.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    children = childrenAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "children",
                        "children",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    attributes = attributesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attributes",
                        "attributes",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    validations = validationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "validations",
                        "validations",
                        reader
                    )
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        val result: LayoutNode
        // Clearing all four low bits of -1 gives -16, which means every local was assigned a
        // non-null value and the casts below cannot fail.
        if (mask0 == -16) {
            result = LayoutNode(
                type as String,
                children as List<LayoutNode>,
                attributes as Map<String, Any>,
                validations as Map<String, Validation>
            )
        } else {
            // Example: an object with only "type" and "children" leaves the mask at -13, with bits
            // 4 and 8 still set. The defaults constructor then supplies empty attribute and
            // validation maps and ignores the null arguments passed for them.
            val constructor: Constructor<LayoutNode> = this.constructorRef ?: LayoutNode::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, Map::class.java,
                Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            @Suppress("UNCHECKED_CAST")
            result = constructor.newInstance(type, children, attributes,
                validations, mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, layoutNode: LayoutNode?) {
        if (layoutNode == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Defaults are not omitted: empty children, attributes and validations are still written,
        // always in this fixed order.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, layoutNode.type)
        writer.name("children")
        childrenAdapter.toJson(writer, layoutNode.children)
        writer.name("attributes")
        attributesAdapter.toJson(writer, layoutNode.attributes)
        writer.name("validations")
        validationsAdapter.toJson(writer, layoutNode.validations)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("LayoutNode").append(')')
        }
}

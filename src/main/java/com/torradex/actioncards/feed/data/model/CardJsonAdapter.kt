/*
 * Converts a Card to and from a JSON object whose six fields are each delegated to their own Moshi
 * adapter. These cover the default view, a map of subviews, the instance identifier, metadata,
 * actions and a list of runtime variables. fromJson clears one mask bit per field it reads and
 * builds Card directly only when all six were present. Otherwise it calls a reflectively found
 * constructor, cached in constructorRef, which takes the mask. Card's constructor also has a
 * CardState parameter that never appears in the JSON, so it always takes its default. toJson
 * writes only the six JSON fields.
 */
package com.torradex.actioncards.feed.data.model

import meltevex.card.CardState

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [Card].
 */
class CardJsonAdapter(moshi: Moshi) : JsonAdapter<Card>() {
    /**
     * selectName returns the index of a matched name, which must match the when branches and mask
     * bits below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("defaultView", "subviews", "instance", "metadata", "actions", "runtimeVariables")

    private val cardViewAdapter: JsonAdapter<CardView> =
        moshi.adapter(CardView::class.java, emptySet(), "defaultView")

    /**
     * The key and value types are passed as a parameterized type, so Moshi resolves an adapter for
     * Map<String, CardSubview> instead of a raw Map.
     */
    private val subviewMapAdapter: JsonAdapter<Map<String, CardSubview>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, CardSubview::class.java),
            emptySet(),
            "subviews"
        )

    private val cardIdentifierAdapter: JsonAdapter<CardIdentifier> =
        moshi.adapter(CardIdentifier::class.java, emptySet(), "instance")

    private val cardMetadataAdapter: JsonAdapter<CardMetadata> =
        moshi.adapter(CardMetadata::class.java, emptySet(), "metadata")

    private val cardActionsAdapter: JsonAdapter<CardActions> =
        moshi.adapter(CardActions::class.java, emptySet(), "actions")

    private val listRuntimeVariablesAdapter: JsonAdapter<List<RuntimeVariable>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RuntimeVariable::class.java), emptySet(), "runtimeVariables")

    @Volatile
    private var constructorRef: Constructor<Card>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Card)"

    override fun fromJson(reader: JsonReader): Card {
        var defaultView: CardView? = null
        var subviews: Map<String, CardSubview>? = null
        var instance: CardIdentifier? = null
        var metadata: CardMetadata? = null
        var actions: CardActions? = null
        var runtimeVariables: List<RuntimeVariable>? = null
        // Starts with all bits set; bits 0x1 through 0x20 are cleared as their fields are read,
        // and higher bits stay set.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    defaultView = cardViewAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("defaultView", "defaultView", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    subviews = subviewMapAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subviews", "subviews", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    // Nested objects are read by their own adapters, such as
                    // CardIdentifierJsonAdapter for instance, and a JSON null for any of them
                    // throws instead of being kept.
                    instance = cardIdentifierAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("instance", "instance", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    metadata = cardMetadataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("metadata", "metadata", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    actions = cardActionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("actions", "actions", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    runtimeVariables = listRuntimeVariablesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("runtimeVariables", "runtimeVariables", reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -0x40 means the low six bits are cleared, so all six fields were read; this direct call
        // omits the CardState argument, leaving it to its default.
        return if (mask == -0x40) {
            Card(
                defaultView = defaultView as CardView,
                subviews = subviews as Map<String, CardSubview>,
                instance = instance as CardIdentifier,
                metadata = metadata as CardMetadata,
                actions = actions as CardActions,
                runtimeVariables = runtimeVariables as List<RuntimeVariable>
            )
        } else {
            // The lookup lists seven value parameters, the seventh a CardState, followed by the
            // int mask and the marker type; it runs once and is then reused.
            val localConstructor = constructorRef ?: Card::class.java.getDeclaredConstructor(
                CardView::class.java,
                Map::class.java,
                CardIdentifier::class.java,
                CardMetadata::class.java,
                CardActions::class.java,
                List::class.java,
                CardState::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The CardState slot gets null, but bit 0x40 is still set in mask, so the constructor
            // uses that parameter's default instead of the null.
            localConstructor.newInstance(
                defaultView,
                subviews,
                instance,
                metadata,
                actions,
                runtimeVariables,
                null,
                mask,
                null
            )
        }
    }

    /**
     * Writes the six fields in fixed order using the same adapters as fromJson; no CardState value
     * is written, and a null Card throws.
     */
    override fun toJson(writer: JsonWriter, value: Card?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("defaultView")
        cardViewAdapter.toJson(writer, value.defaultView)

        writer.name("subviews")
        subviewMapAdapter.toJson(writer, value.subviews)

        writer.name("instance")
        cardIdentifierAdapter.toJson(writer, value.instance)

        writer.name("metadata")
        cardMetadataAdapter.toJson(writer, value.metadata)

        writer.name("actions")
        cardActionsAdapter.toJson(writer, value.actions)

        writer.name("runtimeVariables")
        listRuntimeVariablesAdapter.toJson(writer, value.runtimeVariables)
        writer.endObject()
    }
}

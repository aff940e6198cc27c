/*
 * Converts UpdateCard values to and from a JSON object with subscriptionId, cardInstance and
 * actionType keys, using Moshi. Reading matches each key by its index in options and hands the
 * strings to a String adapter and the card to a Card adapter. A bit mask records whether
 * actionType appeared. If it did, the constructor is called directly. If it did not, a reflective
 * defaults constructor, cached in constructorRef, supplies actionType's default. Writing emits all
 * three keys in a fixed order.
 */
package com.torradex.actioncards.services.model

import com.torradex.actioncards.feed.data.model.Card
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AACWebsocketServerCardUpdateData_UpdateCardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AACWebsocketServerCardUpdateData.UpdateCard>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and the when branches in fromJson depend on it,
     * so reordering these names remaps the fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("subscriptionId", "cardInstance", "actionType")

    /**
     * Also reads and writes actionType, since both are non-null Strings.
     */
    private val subscriptionIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionId")

    private val cardInstanceAdapter: JsonAdapter<Card> =
        moshi.adapter(Card::class.java, emptySet(), "cardInstance")

    @Volatile
    private var constructorRef: Constructor<AACWebsocketServerCardUpdateData.UpdateCard>? = null

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("AACWebsocketServerCardUpdateData.UpdateCard")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): AACWebsocketServerCardUpdateData.UpdateCard {
        var subscriptionId: String? = null
        var cardInstance: Card? = null
        var actionType: String? = null
        // A cleared bit marks a parameter read from JSON. Only bit 2 (value 4, actionType) is ever
        // cleared, so the mask ends as -1 or -5.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of counting as absent. A repeated key
                    // overwrites the earlier value.
                    subscriptionId = subscriptionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionId", "subscriptionId", reader)
                }
                1 -> {
                    cardInstance = cardInstanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardInstance", "cardInstance", reader)
                }
                2 -> {
                    actionType = subscriptionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionType", "actionType", reader)
                    mask = mask and (4.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 2 cleared gives -5, meaning actionType was read, so the cast below cannot
        // fail.
        if (mask == -5) {
            return AACWebsocketServerCardUpdateData.UpdateCard(
                subscriptionId = subscriptionId ?: throw Util.missingProperty("subscriptionId", "subscriptionId", reader),
                cardInstance = cardInstance ?: throw Util.missingProperty("cardInstance", "cardInstance", reader),
                actionType = actionType as String,
            )
        } else {
            // Looks up the constructor taking the three fields, an Int mask and a marker, then
            // caches it. Concurrent first calls may each do the lookup.
            val localConstructor: Constructor<AACWebsocketServerCardUpdateData.UpdateCard> = constructorRef ?:
                AACWebsocketServerCardUpdateData.UpdateCard::class.java.getDeclaredConstructor(String::class.java,
                        Card::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // With mask -1, bit 2 tells the constructor to ignore the null actionType passed here
            // and use its default.
            return localConstructor.newInstance(
                subscriptionId ?: throw Util.missingProperty("subscriptionId", "subscriptionId", reader),
                cardInstance ?: throw Util.missingProperty("cardInstance", "cardInstance", reader),
                actionType,
                mask,
                 null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AACWebsocketServerCardUpdateData.UpdateCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionId")
        subscriptionIdAdapter.toJson(writer, value_.subscriptionId)
        writer.name("cardInstance")
        cardInstanceAdapter.toJson(writer, value_.cardInstance)
        writer.name("actionType")
        subscriptionIdAdapter.toJson(writer, value_.actionType)
        writer.endObject()
    }
}

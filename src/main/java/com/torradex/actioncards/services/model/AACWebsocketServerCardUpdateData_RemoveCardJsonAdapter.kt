/*
 * Converts the remove-card payload to and from a JSON object with subscriptionId, cardInstanceId
 * and actionType. subscriptionId and cardInstanceId are required, while a missing actionType falls
 * back to the empty-string default of RemoveCard. Reading tracks that default in a bit mask, which
 * decides between the direct constructor and the synthetic default one.
 */
package com.torradex.actioncards.services.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AACWebsocketServerCardUpdateData_RemoveCardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AACWebsocketServerCardUpdateData.RemoveCard>() {
    /**
     * The positions here are the indices selectName returns below: 0, 1 and 2. Any other key gives
     * -1 and is skipped together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptionId",
        "cardInstanceId", "actionType")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "subscriptionId")

    @Volatile
    private var constructorRef: Constructor<AACWebsocketServerCardUpdateData.RemoveCard>? = null

    /**
     * A key given twice keeps its last value, since each branch simply overwrites the local.
     */
    override fun fromJson(reader: JsonReader): AACWebsocketServerCardUpdateData.RemoveCard {
        var subscriptionId: String? = null
        var cardInstanceId: String? = null
        var actionType: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for any of the three keys throws via unexpectedNull, while a
                // missing required key only fails after the object ends, through missingProperty.
                0 -> {
                    subscriptionId = stringAdapter.fromJson(reader)
                    if (subscriptionId == null) {
                        throw Util.unexpectedNull(
                            "subscriptionId", "subscriptionId", reader)
                    }
                }

                1 -> {
                    cardInstanceId = stringAdapter.fromJson(reader)
                    if (cardInstanceId == null) {
                        throw Util.unexpectedNull(
                            "cardInstanceId", "cardInstanceId", reader)
                    }
                }

                2 -> {
                    actionType = stringAdapter.fromJson(reader)
                    if (actionType == null) {
                        throw Util.unexpectedNull(
                            "actionType", "actionType", reader)
                    }
                    // Only actionType has a default, so only bit 2 (value 4) is ever cleared: -1
                    // becomes -5.
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"subscriptionId":"s","cardInstanceId":"c","actionType":"x"} gives mask -5 and
        // the plain constructor. Leaving out actionType keeps -1, so the else branch passes null
        // with bit 2 set and RemoveCard uses "".
        if (mask == -5) {
            return AACWebsocketServerCardUpdateData.RemoveCard(
                subscriptionId = subscriptionId ?: throw Util.missingProperty(
                    "subscriptionId", "subscriptionId", reader),
                cardInstanceId = cardInstanceId ?: throw Util.missingProperty(
                    "cardInstanceId", "cardInstanceId", reader),
                actionType = actionType as String
            )
        } else {
            // Found by reflection on first use and cached in the volatile field for later calls.
            val localConstructor: Constructor<AACWebsocketServerCardUpdateData.RemoveCard> =
                this.constructorRef ?:
                AACWebsocketServerCardUpdateData.RemoveCard::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                subscriptionId ?: throw Util.missingProperty(
                    "subscriptionId", "subscriptionId", reader),
                cardInstanceId ?: throw Util.missingProperty(
                    "cardInstanceId", "cardInstanceId", reader),
                actionType,
                mask,
                null
            )
        }
    }

    /**
     * Writes all three keys every time, including an empty actionType, and rejects a null value
     * instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: AACWebsocketServerCardUpdateData.RemoveCard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptionId")
        stringAdapter.toJson(writer, value.subscriptionId)
        writer.name("cardInstanceId")
        stringAdapter.toJson(writer, value.cardInstanceId)
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(65) {
            append("GeneratedJsonAdapter(").append("AACWebsocketServerCardUpdateData.RemoveCard").append(')')
        }
}

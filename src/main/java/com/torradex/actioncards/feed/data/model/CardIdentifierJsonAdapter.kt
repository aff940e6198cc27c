/*
 * Converts CardIdentifier to and from a JSON object with four string fields. fromJson reads fields
 * in any order into locals and records each one it sees in an int mask. It then builds the object
 * directly if all four were present, or otherwise through a reflective constructor that takes the
 * mask. toJson writes the same four names back, so its output reads back through fromJson.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [CardIdentifier].
 */
class CardIdentifierJsonAdapter(moshi: Moshi) : JsonAdapter<CardIdentifier>() {
    /**
     * selectName returns the index of a matched name in this list, so this order fixes each
     * field's when branch and mask bit; a change must move all three together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "eventName", "lifecycleId", "status")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; two threads may
     * still both look it up before either one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<CardIdentifier>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CardIdentifier)"

    override fun fromJson(reader: JsonReader): CardIdentifier {
        var id: String? = null
        var eventName: String? = null
        var lifecycleId: String? = null
        var status: String? = null
        // All bits start set, and bit n is cleared once the field at option index n is read, so
        // any bit still set marks a field absent from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws through unexpectedNull rather than being
                    // stored, and a repeated name simply overwrites the earlier value.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    eventName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventName", "eventName", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    lifecycleId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lifecycleId", "lifecycleId", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                    mask = mask and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -0x10 is -1 with the low four bits cleared, so every field arrived and every local is
        // non-null; if only status is missing, mask is -1 & ~0x7 = -8 and the reflective branch
        // runs.
        return if (mask == -0x10) {
            CardIdentifier(
                id = id as String,
                eventName = eventName as String,
                lifecycleId = lifecycleId as String,
                status = status as String
            )
        } else {
            val localConstructor = constructorRef ?: CardIdentifier::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                id,
                eventName,
                lifecycleId,
                status,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CardIdentifier?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("eventName")
        stringAdapter.toJson(writer, value.eventName)

        writer.name("lifecycleId")
        stringAdapter.toJson(writer, value.lifecycleId)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}

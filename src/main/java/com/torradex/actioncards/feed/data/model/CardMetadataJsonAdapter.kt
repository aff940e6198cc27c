/*
 * Reads and writes CardMetadata as a JSON object with three strings and an int priority. Each
 * field found in the JSON clears its bit in a mask. When all four are present the data class is
 * built directly. Otherwise a cached reflective constructor receives the mask and fills the absent
 * fields from their declared defaults: empty strings, and 5 for priority. toJson always writes all
 * four fields.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [CardMetadata].
 */
class CardMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<CardMetadata>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "receivedAt", "lastCardActiveTime", "priority")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Looked up for the primitive int type to match the Int priority parameter.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "priority")

    @Volatile
    private var constructorRef: Constructor<CardMetadata>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CardMetadata)"

    override fun fromJson(reader: JsonReader): CardMetadata {
        var title: String? = null
        var receivedAt: String? = null
        var lastCardActiveTime: String? = null
        // priority starts at 0 rather than null; when the JSON omits it, that 0 fills its slot but
        // is ignored, because bit 0x8 stays set and the constructor uses the default 5.
        var priority: Int? = 0
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    receivedAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receivedAt", "receivedAt", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    lastCardActiveTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastCardActiveTime", "lastCardActiveTime", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    priority = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("priority", "priority", reader)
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

        // -0x10 means all four bits are cleared. For example, JSON holding only title gives mask
        // -1 & ~0x1 = -2, so the reflective path yields CardMetadata(title, "", "", 5).
        return if (mask == -0x10) {
            CardMetadata(
                title = title as String,
                receivedAt = receivedAt as String,
                lastCardActiveTime = lastCardActiveTime as String,
                priority = priority as Int
            )
        } else {
            // The lookup names four value parameters, one int for the mask and the marker type;
            // constructorRef keeps it for later calls.
            val localConstructor = constructorRef
                ?: CardMetadata::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(
                title,
                receivedAt,
                lastCardActiveTime,
                priority,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws; otherwise all four fields are written under the same names fromJson
     * reads.
     */
    override fun toJson(writer: JsonWriter, value: CardMetadata?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("receivedAt")
        stringAdapter.toJson(writer, value.receivedAt)

        writer.name("lastCardActiveTime")
        stringAdapter.toJson(writer, value.lastCardActiveTime)

        writer.name("priority")
        intAdapter.toJson(writer, value.priority)

        writer.endObject()
    }
}

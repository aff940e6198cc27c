/*
 * Reads and writes the server's card update body as a JSON object with one updates array. Unknown
 * keys are skipped. When updates is absent, the empty-list default of the data class is used
 * through its synthetic default constructor.
 */
package com.torradex.actioncards.services.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AACWebsocketServerCardUpdateBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AACWebsocketServerCardUpdateBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("updates")
    private val listAdapter: JsonAdapter<List<AACWebsocketServerCardUpdate>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AACWebsocketServerCardUpdate::class.java), emptySet(), "updates")

    @Volatile
    private var constructorRef: Constructor<AACWebsocketServerCardUpdateBody>? = null

    override fun fromJson(reader: JsonReader): AACWebsocketServerCardUpdateBody {
        var updates: List<AACWebsocketServerCardUpdate>? = null
        // Bit 0 of mask marks updates as still defaulted; starting at -1 marks every parameter
        // that way.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    updates = listAdapter.fromJson(reader)
                    if (updates == null) {
                        // An explicit null list is an error, unlike a missing key.
                        throw Util.unexpectedNull(
                            "updates", "updates", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Example: {"updates":[]} clears bit 0, so -1 becomes -2 and the plain constructor runs.
        // {} leaves -1, so the else branch passes null with bit 0 set and the constructor falls
        // back to an empty list.
        if (mask == -2) {
            return AACWebsocketServerCardUpdateBody(
                updates = updates as List<AACWebsocketServerCardUpdate>
            )
        } else {
            // Looked up by reflection once and cached in the volatile field; concurrent first
            // calls may each look it up, and each gets a usable constructor.
            val localConstructor: Constructor<AACWebsocketServerCardUpdateBody> =
                this.constructorRef ?:
                AACWebsocketServerCardUpdateBody::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                updates,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AACWebsocketServerCardUpdateBody?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updates")
        listAdapter.toJson(writer, value.updates)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(54) {
            append("GeneratedJsonAdapter(").append("AACWebsocketServerCardUpdateBody").append(')')
        }
}

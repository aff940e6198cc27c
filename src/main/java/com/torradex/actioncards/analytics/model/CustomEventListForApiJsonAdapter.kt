/*
 * Reads and writes CustomEventListForApi as a JSON object whose only known key is data, delegating
 * the list and each event in it to a Moshi list adapter. Reading uses a one-bit mask to track
 * whether data appeared. When it did not, reading falls back to the defaults constructor, cached
 * after one reflective lookup.
 */
package com.torradex.actioncards.analytics.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CustomEventListForApiJsonAdapter(moshi: Moshi) : JsonAdapter<CustomEventListForApi>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val eventsAdapter: JsonAdapter<List<CustomEventForApi>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CustomEventForApi::class.java), emptySet(),
        "events")

    @Volatile
    private var constructorRef: Constructor<CustomEventListForApi>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CustomEventListForApi"})"

    override fun fromJson(reader: JsonReader): CustomEventListForApi {
        reader.beginObject()
        var events: List<CustomEventForApi>? = null
        // Bit 0 stands for the single defaulted events parameter; it is cleared once data is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for data is rejected, not replaced by the empty default.
                    events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
                        "data", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // The defaulted "data" property was present in the JSON
        return if (mask0 == 0xfffffffe.toInt()) {
            CustomEventListForApi(events!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = CustomEventListForApi::class.java
                    .getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // With bit 0 still set, Kotlin supplies the empty list, so an object such as {} yields
            // no events.
            localConstructor.newInstance(events, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomEventListForApi?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        eventsAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}

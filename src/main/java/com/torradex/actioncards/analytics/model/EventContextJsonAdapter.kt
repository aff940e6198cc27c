/*
 * Reads and writes EventContext as a JSON object whose only recognised key is userLocalTimestamp,
 * using a String adapter taken from the given Moshi. While reading, fromJson records in a bit mask
 * whether the key appeared. If it did, fromJson calls the constructor directly. If not, it
 * reflectively calls the defaults constructor so the class's current-time default applies, caching
 * that Constructor for later calls.
 */
package com.torradex.actioncards.analytics.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EventContextJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EventContext>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userLocalTimestamp")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(
        String::class.java,
        emptySet(),
        "userLocalTimestamp",
      )

  @Volatile private var constructorRef: Constructor<EventContext>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EventContext)"

  override fun fromJson(reader: JsonReader): EventContext {
    var userLocalTimestamp: String? = null
    // Bit 0 set means the timestamp is still missing, and -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for the key throws rather than falling back to the default.
          userLocalTimestamp =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userLocalTimestamp",
                  "userLocalTimestamp", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, the exact value checked after the loop.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // Every parameter with a default was read, so call the constructor directly.
      return EventContext(
          userLocalTimestamp = userLocalTimestamp as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EventContext> =
          this.constructorRef ?: EventContext::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
          this.constructorRef = it
        }
      // The mask tells the defaults constructor which arguments to replace. With bit 0 still set,
      // the null timestamp passed here is ignored and the current time is used instead.
      return localConstructor.newInstance(
          userLocalTimestamp,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: EventContext?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("userLocalTimestamp")
    stringAdapter.toJson(writer, value.userLocalTimestamp)
    writer.endObject()
  }
}

/*
 * Converts Validation objects to and from JSON objects with a single "attributes" key, whose value
 * is read as a map from strings to untyped values. Reading records in a one-bit mask whether the
 * key appeared. It builds through the plain constructor when the key was present, or through the
 * default-arguments constructor found by reflection when it was missing.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

class ValidationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Validation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attributes")

  /**
   * Built for Map<String, Any>, so each attribute value comes back as whatever Moshi's untyped
   * reading gives for it, such as a string, number, boolean, list or map.
   */
  private val attributesAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "attributes")

  @Volatile
  private var cachedConstructor: Constructor<Validation>? = null

  override fun fromJson(reader: JsonReader): Validation {
    var attributes: Map<String, Any>? = null
    reader.beginObject()
    // A bit still set marks a property missing from the JSON, so its default value applies.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          attributes = attributesAdapter.fromJson(reader)
          // A JSON null for attributes throws, naming the property and path, instead of falling
          // back to the empty default.
          if (attributes == null) {
            throw Util.unexpectedNull("attributes", "attributes", reader)
          }
          mask0 = mask0 and (0b1L.inv().toInt())
        }
      }
    }
    reader.endObject()
    // With the key present the mask is -1 with bit 0 cleared, 0xfffffffe. For {} it stays -1, and
    // the defaults constructor supplies an empty HashMap.
    return if (mask0 == 0xfffffffeL.toInt()) {
      Validation(
        attributes = attributes!!
      )
    }
    else {
      val localConstructor: Constructor<Validation>? = this.cachedConstructor
      if (localConstructor == null) {
        // The constructor taking the defaults mask is looked up once and cached.
        val constructor = Validation::class.java.getDeclaredConstructor(Map::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = constructor
        constructor
      }
      else {
        localConstructor
      }.newInstance(attributes, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Validation?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attributes")
    attributesAdapter.toJson(writer, `value`.attributes)
    writer.endObject()
  }

  /**
   * Capacity 32 is exactly the length of "GeneratedJsonAdapter(Validation)".
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("Validation").append(')')
  }
}

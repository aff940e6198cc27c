/*
 * Converts Typography objects to and from JSON objects whose keys match its eight properties.
 * Reading scans the keys once, sends each value through the adapter for its type and clears one
 * mask bit per key found. When every key is present it calls the constructor directly; otherwise
 * it calls the default-arguments constructor found by reflection, so missing properties get the
 * defaults Typography declares. Writing always emits all eight keys in declaration order.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.`internal`.Util

class TypographyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Typography>() {
  /**
   * selectName returns the index into this list, 0 for align through 7 for fontFamily, and each
   * when branch and mask bit below follows that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("align",
      "weight", "style", "size", "transform", "lineHeight", "scaling", "fontFamily")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "align")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "lineHeight")

  private val scalingAdapter: JsonAdapter<TypographyScalingAttributes> =
      moshi.adapter(TypographyScalingAttributes::class.java, emptySet(), "scaling")

  /**
   * This separate nullable adapter lets fontFamily, unlike the other strings, be read as JSON
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "fontFamily")

  /**
   * Volatile so a constructor cached by one thread is visible to others; a race on the first
   * lookup only stores an equal constructor twice.
   */
  @Volatile
  private var cachedConstructor: Constructor<Typography>? = null

  override fun fromJson(reader: JsonReader): Typography {
    var align: String? = null
    var weight: String? = null
    var style: String? = null
    var size: String? = null
    var transform: String? = null
    // This 0.0f reaches the constructor only when lineHeight is absent, and then bit 5 is still
    // set, so the declared 1.0f is used instead.
    var lineHeight: Float? = 0.0f
    var scaling: TypographyScalingAttributes? = null
    var fontFamily: String? = null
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
          align = stringAdapter.fromJson(reader)
          // An explicit null for a non-null property throws with the property name and JSON path;
          // a repeated key overwrites the earlier value.
          if (align == null) {
            throw Util.unexpectedNull("align", "align", reader)
          }
          mask0 = mask0 and (0b1L.inv().toInt())
        }
        1 -> {
          weight = stringAdapter.fromJson(reader)
          if (weight == null) {
            throw Util.unexpectedNull("weight", "weight", reader)
          }
          mask0 = mask0 and (0b10L.inv().toInt())
        }
        2 -> {
          style = stringAdapter.fromJson(reader)
          if (style == null) {
            throw Util.unexpectedNull("style", "style", reader)
          }
          mask0 = mask0 and (0b100L.inv().toInt())
        }
        3 -> {
          size = stringAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
          mask0 = mask0 and (0b1000L.inv().toInt())
        }
        4 -> {
          transform = stringAdapter.fromJson(reader)
          if (transform == null) {
            throw Util.unexpectedNull("transform", "transform", reader)
          }
          mask0 = mask0 and (0b10000L.inv().toInt())
        }
        5 -> {
          lineHeight = floatAdapter.fromJson(reader)
          if (lineHeight == null) {
            throw Util.unexpectedNull("lineHeight", "lineHeight", reader)
          }
          mask0 = mask0 and (0b100000L.inv().toInt())
        }
        6 -> {
          scaling = scalingAdapter.fromJson(reader)
          if (scaling == null) {
            throw Util.unexpectedNull("scaling", "scaling", reader)
          }
          mask0 = mask0 and (0b1000000L.inv().toInt())
        }
        7 -> {
          // There is no null check here: a JSON null is accepted and still clears bit 7, giving
          // the same null as the default.
          fontFamily = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0b10000000L.inv().toInt())
        }
      }
    }
    reader.endObject()
    // All eight keys present clears bits 0 to 7, leaving 0xffffff00. For
    // {"align":"left","size":"12"} the mask is 0xfffffff6, so weight, style and transform become
    // "", lineHeight 1.0f, scaling a fresh TypographyScalingAttributes and fontFamily null.
    return if (mask0 == 0xffffff00L.toInt()) {
      Typography(
        align = align!!,
        weight = weight!!,
        style = style!!,
        size = size!!,
        transform = transform!!,
        lineHeight = lineHeight!!,
        scaling = scaling!!,
        fontFamily = fontFamily
      )
    }
    else {
      // The mask and a trailing null for the marker parameter follow the eight values, and any
      // property whose bit is set gets its default whatever local is passed.
      val localConstructor: Constructor<Typography>? = this.cachedConstructor
      if (localConstructor == null) {
        // The constructor taking the defaults mask is looked up once and cached.
        val constructor = Typography::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Float::class.javaPrimitiveType, TypographyScalingAttributes::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = constructor
        constructor
      }
      else {
        localConstructor
      }.newInstance(align, weight, style, size,
          transform, lineHeight, scaling, fontFamily, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Typography?) {
    // A null Typography is refused; nullSafe must wrap the adapter to write JSON null.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("align")
    stringAdapter.toJson(writer, `value`.align)
    writer.name("weight")
    stringAdapter.toJson(writer, `value`.weight)
    writer.name("style")
    stringAdapter.toJson(writer, `value`.style)
    writer.name("size")
    stringAdapter.toJson(writer, `value`.size)
    writer.name("transform")
    stringAdapter.toJson(writer, `value`.transform)
    writer.name("lineHeight")
    floatAdapter.toJson(writer, `value`.lineHeight)
    writer.name("scaling")
    scalingAdapter.toJson(writer, `value`.scaling)
    // A null fontFamily is written as JSON null, or dropped together with its name, depending on
    // the writer's serializeNulls setting.
    writer.name("fontFamily")
    nullableStringAdapter.toJson(writer, `value`.fontFamily)
    writer.endObject()
  }

  /**
   * Capacity 32 is exactly the length of "GeneratedJsonAdapter(Typography)".
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("Typography").append(')')
  }
}

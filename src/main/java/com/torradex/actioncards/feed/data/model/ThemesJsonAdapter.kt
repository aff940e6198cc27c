/*
 * Converts Themes objects to and from JSON objects with the keys "feed", "workflow" and
 * "fontFamilies". Reading walks the object once, fills one local per key and clears one bit of a
 * mask for each key it finds. The mask then picks between the plain constructor and the
 * default-arguments constructor looked up by reflection. Writing emits all three keys in a fixed
 * order through the same delegate adapters.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.`internal`.Util

class ThemesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Themes>() {
  /**
   * selectName returns 0, 1 or 2 for feed, workflow and fontFamilies in this order, so the when
   * branches and mask bits below depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feed", "workflow", "fontFamilies")

  /**
   * Both feed and workflow are Theme values, so this one adapter reads and writes both keys.
   */
  private val feedAdapter: JsonAdapter<Theme> =
      moshi.adapter(Theme::class.java, emptySet(), "feed")

  private val fontFamiliesAdapter: JsonAdapter<List<FontFamily>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FontFamily::class.java), emptySet(),
      "fontFamilies")

  /**
   * Volatile so a constructor stored by one thread is seen by others; two threads racing on the
   * first lookup just store equal constructors.
   */
  @Volatile
  private var cachedConstructor: Constructor<Themes>? = null

  override fun fromJson(reader: JsonReader): Themes {
    var feed: Theme? = null
    var workflow: Theme? = null
    var fontFamilies: List<FontFamily>? = null
    reader.beginObject()
    // A bit still set marks a property missing from the JSON, so its default value applies.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          feed = feedAdapter.fromJson(reader)
          // An explicit JSON null is rejected with an exception naming the property and the
          // reader's path; a repeated key simply overwrites the earlier value.
          if (feed == null) {
            throw Util.unexpectedNull("feed", "feed", reader)
          }
          mask0 = mask0 and (0b1L.inv().toInt())
        }
        1 -> {
          workflow = feedAdapter.fromJson(reader)
          if (workflow == null) {
            throw Util.unexpectedNull("workflow", "workflow", reader)
          }
          mask0 = mask0 and (0b10L.inv().toInt())
        }
        2 -> {
          fontFamilies = fontFamiliesAdapter.fromJson(reader)
          if (fontFamilies == null) {
            throw Util.unexpectedNull("fontFamilies", "fontFamilies",
                reader)
          }
          mask0 = mask0 and (0b100L.inv().toInt())
        }
      }
    }
    reader.endObject()
    // With all three keys present, -1 with bits 0 to 2 cleared is 0xfffffff8 and the values go
    // straight in. If only feed was present the mask is 0xfffffffe, and bits 1 and 2 tell the
    // constructor to use the defaults for workflow and fontFamilies.
    return if (mask0 == 0xfffffff8L.toInt()) {
      Themes(feed!!, workflow!!, fontFamilies!!)
    }
    else {
      // Absent keys leave their locals null. Those nulls reach the constructor but are ignored
      // wherever the matching mask bit is set, and the final null fills the marker parameter.
      val localConstructor: Constructor<Themes>? = this.cachedConstructor
      if (localConstructor == null) {
        // The constructor taking the defaults mask is looked up once and cached.
        val constructor = Themes::class.java.getDeclaredConstructor(Theme::class.java,
            Theme::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.cachedConstructor = constructor
        constructor
      }
      else {
        localConstructor
      }.newInstance(feed, workflow, fontFamilies, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Themes?) {
    // Null is refused rather than written as JSON null; wrapping the adapter with nullSafe handles
    // null before this method runs.
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feed")
    feedAdapter.toJson(writer, `value`.feed)
    writer.name("workflow")
    feedAdapter.toJson(writer, `value`.workflow)
    writer.name("fontFamilies")
    fontFamiliesAdapter.toJson(writer, `value`.fontFamilies)
    writer.endObject()
  }

  /**
   * Capacity 28 is exactly the length of "GeneratedJsonAdapter(Themes)".
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Themes").append(')')
  }
}

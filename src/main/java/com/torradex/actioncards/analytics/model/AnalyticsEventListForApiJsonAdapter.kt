/*
 * Reads and writes AnalyticsEventListForApi as a JSON object with one data key holding the event
 * list, which goes to a Moshi List adapter. A one-bit mask records whether data appeared, so that
 * the constructor default applies when it did not.
 */
package com.torradex.actioncards.analytics.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AnalyticsEventListForApiJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnalyticsEventListForApi>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listAdapter: JsonAdapter<List<AnalyticEventForApi>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AnalyticEventForApi::class.java),
      emptySet(), "events")

  @Volatile
  private var constructorRef: Constructor<AnalyticsEventListForApi>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AnalyticsEventListForApi").append(')')
    }

  override fun fromJson(reader: JsonReader): AnalyticsEventListForApi {
    var events: List<AnalyticEventForApi>? = null
    // Bit 0 stays set while "data" is absent, so the constructor default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null under data throws, so only a missing key falls back to the empty
          // default.
          events = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "data",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 is -1 with bit 0 cleared, meaning data was read non-null, so events!! cannot fail.
    if (mask0 == -2) {
      return AnalyticsEventListForApi(
          events = events!!
        )
    }
    val localConstructor: Constructor<AnalyticsEventListForApi> = this.constructorRef
        ?: AnalyticsEventListForApi::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Reached when data was absent: mask -1 keeps bit 0 set, so the constructor puts its empty
    // list in place of the null events.
    return localConstructor.newInstance(events, mask0, null)
  }

  /**
   * Null input throws; otherwise the data key is always written.
   */
  override fun toJson(writer: JsonWriter, `value`: AnalyticsEventListForApi?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listAdapter.toJson(writer, value.events)
    writer.endObject()
  }
}

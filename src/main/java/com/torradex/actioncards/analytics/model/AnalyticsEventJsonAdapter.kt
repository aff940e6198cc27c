/*
 * Converts AnalyticsEvent to and from a JSON object through Moshi, handing each field to a nested
 * adapter that is resolved once in the constructor. Reading walks the object key by key and
 * matches each name against a fixed options table. It stores each value in a local and, for
 * parameters that have defaults, clears that field's bit in a mask. After the object ends, the
 * mask decides between calling the primary constructor directly and calling the default-filling
 * constructor through cached reflection. Writing emits the thirteen keys in a fixed order.
 */
package com.torradex.actioncards.analytics.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AnalyticsEventJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticsEvent>() {
  /**
   * selectName returns indexes in this order, and 0 to 12 match the constructor's parameter
   * positions, so bit 1 shl n in the mask belongs to the field read at index n. Several JSON keys
   * differ from the property names: analyticsEvent feeds eventName, endUserId feeds userId and id
   * feeds identifier.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("siteId", "analyticsEvent", "endUserId",
      "properties", "customEventProperties", "streamContext", "cardContext", "eventContext", "hostContext",
      "sdkContext", "id", "eventType", "timestamp")

  /**
   * Shared by siteId, eventName, userId, id and timestamp; the trailing name only labels Moshi's
   * error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "siteId")

  private val propertiesAdapter: JsonAdapter<Properties> = moshi.adapter(Properties::class.java,
      emptySet(), "properties")

  private val customEventPropertiesAdapter: JsonAdapter<Map<String, Any?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "customEventProperties")

  private val streamContextAdapter: JsonAdapter<StreamContext> =
      moshi.adapter(StreamContext::class.java, emptySet(), "streamContext")

  private val cardContextAdapter: JsonAdapter<CardContext> =
      moshi.adapter(CardContext::class.java, emptySet(), "cardContext")

  private val eventContextAdapter: JsonAdapter<EventContext> =
      moshi.adapter(EventContext::class.java, emptySet(), "eventContext")

  private val hostContextAdapter: JsonAdapter<HostContext> =
      moshi.adapter(HostContext::class.java, emptySet(), "hostContext")

  private val sdkContextAdapter: JsonAdapter<SdkContext> =
      moshi.adapter(SdkContext::class.java, emptySet(), "sdkContext")

   /**
    * Same String type as stringAdapter but kept separate, and its result may be null without
    * throwing.
    */
   private val eventTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
       emptySet(), "eventType")

  /**
   * Looked up by reflection on first use and reused afterwards; concurrent first calls may each do
   * the lookup, which only repeats the same work.
   */
  @Volatile
  private var constructorRef: Constructor<AnalyticsEvent>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AnalyticsEvent").append(')')
    }

  override fun fromJson(reader: JsonReader): AnalyticsEvent {
    var siteId: String? = null
    var eventName: String? = null
    var userId: String? = null
    var properties: Properties? = null
    var customEventProperties: Map<String, Any?>? = null
    var streamContext: StreamContext? = null
    var cardContext: CardContext? = null
    var eventContext: EventContext? = null
    var hostContext: HostContext? = null
    var sdkContext: SdkContext? = null
    var id: String? = null
    var eventType: String? = null
    var timestamp: String? = null
    // Every parameter with a default value has a bit here; reading it from JSON clears the bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and the last value wins; its mask bit is simply cleared
      // twice.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for siteId throws rather than falling back to the default, and the bit is
          // cleared only after a non-null value.
          siteId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "siteId", reader)
          mask0 = mask0 and 0x1.inv()
        }
        // eventName, userId and sdkContext have no defaults, so bits 0x2, 0x4 and 0x200 stay set
        // and their absence is caught after the loop by missingProperty.
        1 -> eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName", "analyticsEvent", reader)
        2 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "endUserId", reader)
        3 -> {
          // An explicit null still clears the bit, so a JSON null replaces the constructor's
          // default.
          properties = propertiesAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          customEventProperties = customEventPropertiesAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          streamContext = streamContextAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          cardContext = cardContextAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          eventContext = eventContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventContext", "eventContext", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          hostContext = hostContextAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> sdkContext = sdkContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkContext", "sdkContext", reader)
        10 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "id", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          eventType = eventTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7674 is -1 with the ten default bits 0x1, 0x8, 0x10, 0x20, 0x40, 0x80, 0x100, 0x400, 0x800
    // and 0x1000 cleared, since they sum to 7673. The casts below cannot fail because the bits of
    // non-nullable fields are cleared only after a non-null assignment.
    if (mask0 == -7674) {
      // All parameters with defaults were read, so the constructor is called directly.
      return AnalyticsEvent(
          siteId = siteId as String,
          eventName = eventName ?: throw Util.missingProperty("eventName", "analyticsEvent", reader),
          userId = userId ?: throw Util.missingProperty("userId", "endUserId", reader),
          properties = properties,
          propertiesMap = customEventProperties as Map<String, Any>?,
          streamContext = streamContext,
          cardContext = cardContext,
          eventContext = eventContext as EventContext,
          hostContext = hostContext,
          sdkContext = sdkContext ?: throw Util.missingProperty("sdkContext", "sdkContext", reader),
          identifier = id as String,
          eventType = eventType,
          timestamp = timestamp as String
        )
    }
    // Otherwise the synthetic constructor fills in the defaults whose bits are still set.
    val localConstructor: Constructor<AnalyticsEvent> = this.constructorRef
        ?: AnalyticsEvent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Properties::class.java, Map::class.java, StreamContext::class.java,
            CardContext::class.java, EventContext::class.java, HostContext::class.java,
            SdkContext::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask goes in as the extra int and null as the marker; for each bit still set the
    // constructor uses its declared default instead of the passed value, so a payload without
    // timestamp leaves 0x1000 set and gets the default timestamp.
    return localConstructor.newInstance(
        siteId,
        eventName ?: throw Util.missingProperty("eventName", "analyticsEvent", reader),
        userId ?: throw Util.missingProperty("userId", "endUserId", reader),
        properties,
        customEventProperties,
        streamContext,
        cardContext,
        eventContext,
        hostContext,
        sdkContext ?: throw Util.missingProperty("sdkContext", "sdkContext", reader),
        id,
        eventType,
        timestamp,
        mask0,
        null
      )
  }

  /**
   * Null input throws instead of writing JSON null; callers that need null must wrap this adapter
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, `value`: AnalyticsEvent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key names mirror those fromJson reads, so output can be read back; null values go to the
    // nested adapters unchanged.
    writer.beginObject()
    writer.name("siteId")
    stringAdapter.toJson(writer, value.siteId)
    writer.name("analyticsEvent")
    stringAdapter.toJson(writer, value.eventName)
    writer.name("endUserId")
    stringAdapter.toJson(writer, value.userId)
    writer.name("properties")
    propertiesAdapter.toJson(writer, value.properties)
    writer.name("customEventProperties")
    customEventPropertiesAdapter.toJson(writer, value.propertiesMap)
    writer.name("streamContext")
    streamContextAdapter.toJson(writer, value.streamContext)
    writer.name("cardContext")
    cardContextAdapter.toJson(writer, value.cardContext)
    writer.name("eventContext")
    eventContextAdapter.toJson(writer, value.eventContext)
    writer.name("hostContext")
    hostContextAdapter.toJson(writer, value.hostContext)
    writer.name("sdkContext")
    sdkContextAdapter.toJson(writer, value.sdkContext)
    writer.name("id")
    stringAdapter.toJson(writer, value.identifier)
    writer.name("eventType")
    eventTypeAdapter.toJson(writer, value.eventType)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}

/*
 * Reads and writes CustomEventForApi as JSON with Moshi, handing each nested field to an adapter
 * fetched once from the given Moshi instance. Reading walks the object's names and keeps a value
 * for each field, along with a bitmask of which defaulted fields appeared. If they all appeared it
 * builds the event through the public constructor; otherwise it uses Kotlin's synthetic defaults
 * constructor, cached after the first reflective lookup. Writing emits all ten names in
 * declaration order.
 */
package com.torradex.actioncards.analytics.model

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CustomEventForApiJsonAdapter(moshi: Moshi) : JsonAdapter<CustomEventForApi>() {
    /**
     * Names are listed in the order of the when branches in fromJson, since selectName returns the
     * index of the matched name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventName", "eventType",
        "endUserId", "properties", "streamContext", "cardContext", "eventContext", "sdkContext", "id",
        "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "eventName")

    /**
     * Requested as a map of String to Any, so values inside properties are read and written by
     * Moshi's adapter for Any.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), emptySet(),
        "customEventProperties")

    private val streamContextAdapter: JsonAdapter<StreamContext> =
        moshi.adapter<StreamContext>(StreamContext::class.java, emptySet(), "streamContext")

    private val cardContextAdapter: JsonAdapter<CardContext?> =
        moshi.adapter<CardContext?>(CardContext::class.java,emptySet(),"cardContext")

    private val eventContextAdapter: JsonAdapter<EventContext> =
        moshi.adapter<EventContext>(EventContext::class.java, emptySet(), "eventContext")

    private val sdkContextAdapter: JsonAdapter<SdkContext> =
        moshi.adapter<SdkContext>(SdkContext::class.java, emptySet(), "sdkContext")

    /**
     * Volatile so a constructor found by one thread is seen by others; two threads racing may each
     * do the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<CustomEventForApi>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"CustomEventForApi"})"
    }

    override fun fromJson(reader: JsonReader): CustomEventForApi {
        reader.beginObject()
        var eventName: String? = null
        var eventType: String? = null
        var userId: String? = null
        var properties: Map<String, Any>? = null
        var streamContext: StreamContext? = null
        var cardContext: CardContext? = null
        var eventContext: EventContext? = null
        var sdkContext: SdkContext? = null
        var identifier: String? = null
        var timestamp: String? = null
        // All bits start set; each defaulted parameter that appears clears its own bit, numbered
        // by its position in the constructor.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required strings reject an explicit JSON null here; a missing field is caught
                // only after the loop.
                0 -> eventName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventName", "eventName", reader)
                1 -> {
                    eventType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventType", "eventType", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "endUserId", reader)
                3 -> {
                    // properties, streamContext and cardContext accept an explicit null, which
                    // still counts as present and clears the bit.
                    properties = mapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    streamContext = streamContextAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    cardContext = cardContextAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    eventContext = eventContextAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventContext", "eventContext", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> sdkContext = sdkContextAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sdkContext", "sdkContext", reader)
                8 -> {
                    identifier = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("identifier", "id", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // Every property that has a default value was present in the JSON
        if (mask0 == 0xfffffc85.toInt()) {
            return CustomEventForApi(
                eventName = eventName
                    ?: throw Util.missingProperty("eventName", "eventName", reader),
                eventType = eventType!!,
                userId = userId ?: throw Util.missingProperty("userId", "endUserId", reader),
                customEventProperties = properties,
                streamContext = streamContext,
                cardContext = cardContext,
                eventContext = eventContext!!,
                sdkContext = sdkContext
                    ?: throw Util.missingProperty("sdkContext", "sdkContext", reader),
                identifier = identifier!!,
                timestamp = timestamp!!
            )
        } else {
            // Otherwise the synthetic constructor takes the mask and a marker argument; each bit
            // still set makes Kotlin compute that parameter's default.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            // The first use of this path finds the constructor by reflection; later calls reuse
            // the cached one.
            if (localConstructor == null) {
                localConstructor = CustomEventForApi::class.java
                    .getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Map::class.java, StreamContext::class.java,
                        CardContext::class.java, EventContext::class.java, SdkContext::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Example: JSON lacking only id and timestamp leaves bits 8 and 9 set, giving mask
            // 0xFFFFFF85, so the event gets a new random UUID and the current time, and the null
            // values passed for those two are ignored.
            return localConstructor.newInstance(eventName
                ?: throw Util.missingProperty("eventName", "eventName", reader),
                eventType, userId ?: throw Util.missingProperty("userId", "endUserId", reader), properties, streamContext, cardContext,
                eventContext, sdkContext
                    ?: throw Util.missingProperty("sdkContext", "sdkContext", reader),
                identifier, timestamp, mask0,
                null
            )
        }
    }

    /**
     * Writes the fields in constructor order, passing nullable ones such as properties and
     * cardContext to their adapters even when they are null.
     */
    override fun toJson(writer: JsonWriter, value: CustomEventForApi?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventName")
        stringAdapter.toJson(writer, value.eventName)
        writer.name("eventType")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("endUserId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("properties")
        mapAdapter.toJson(writer, value.customEventProperties)
        writer.name("streamContext")
        streamContextAdapter.toJson(writer, value.streamContext)
        writer.name("cardContext")
        cardContextAdapter.toJson(writer, value.cardContext)
        writer.name("eventContext")
        eventContextAdapter.toJson(writer, value.eventContext)
        writer.name("sdkContext")
        sdkContextAdapter.toJson(writer, value.sdkContext)
        writer.name("id")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }
}

/*
 * Converts AnalyticEventForApi to and from JSON with Moshi. fromJson reads the keys in any order
 * into local variables and records in a bit mask which defaulted parameters were present. It then
 * either calls the primary constructor directly or calls Kotlin's synthetic default-arguments
 * constructor through cached reflection. toJson writes the ten keys in a fixed order, using the
 * same per-type adapters that fromJson reads with.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnalyticEventForApiJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticEventForApi>() {
    /**
     * The position of a name in this list is the index that selectName returns, and the when
     * branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("analyticsEvent", "endUserId", "properties", "streamContext", "cardContext",
            "eventContext", "hostContext", "sdkContext", "id", "timestamp")

    /**
     * One String adapter serves eventName, userId, identifier and timestamp. The name passed here
     * is used only in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventName")

    private val propertiesAdapter: JsonAdapter<Properties?> = moshi.adapter(Properties::class.java, emptySet(),
        "properties")

    private val streamContextAdapter: JsonAdapter<StreamContext?> = moshi.adapter(StreamContext::class.java, emptySet(),
        "streamContext")

    private val cardContextAdapter: JsonAdapter<CardContext?> = moshi.adapter(CardContext::class.java, emptySet(),
        "cardContext")

    private val eventContextAdapter: JsonAdapter<EventContext> = moshi.adapter(EventContext::class.java, emptySet(),
        "eventContext")

    private val hostContextAdapter: JsonAdapter<HostContext?> = moshi.adapter(HostContext::class.java, emptySet(),
        "hostContext")

    private val sdkContextAdapter: JsonAdapter<SdkContext> = moshi.adapter(SdkContext::class.java, emptySet(),
        "sdkContext")

    /**
     * Caches the reflected default-arguments constructor across calls. Threads that race may each
     * look it up, but each finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AnalyticEventForApi>? = null

    override fun fromJson(reader: JsonReader): AnalyticEventForApi {
        var eventName: String? = null
        var localUserId: String? = null
        var properties: Properties? = null
        var streamContext: StreamContext? = null
        var cardContext: CardContext? = null
        var eventContext: EventContext? = null
        var hostContext: HostContext? = null
        var sdkContext: SdkContext? = null
        var identifier: String? = null
        var timestamp: String? = null
        // Bit i stands for constructor parameter i. A set bit tells the synthetic constructor to
        // use that parameter's default, so the mask starts at -1 (all bits set) and each defaulted
        // key that is read clears its bit.
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {// Unknown name, skip it.
                    // Unknown keys are skipped, so extra fields in the payload never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A non-null field that arrives as JSON null throws here. A field that is absent
                // is only caught after the loop.
                0 -> eventName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventName", "analyticsEvent", reader)
                1 -> localUserId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "endUserId", reader)
                // The bit is cleared even when the value read is null, so an explicit
                // "properties": null gives null instead of the default Properties(). The same
                // holds for indexes 3, 4 and 6.
                2 -> {// Nullable types don't trigger Util.unexpectedNull(...)
                    properties = propertiesAdapter.fromJson(reader)
                    localMask = localMask and 0x00000004.inv()
                }
                3 -> {
                    streamContext = streamContextAdapter.fromJson(reader)
                    localMask = localMask and 0x00000008.inv()
                }
                4 -> {
                    cardContext = cardContextAdapter.fromJson(reader)
                    localMask = localMask and 0x00000010.inv()
                }
                5 -> {
                    eventContext = eventContextAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventContext", "eventContext", reader)
                    localMask = localMask and 0x00000020.inv()
                }
                6 -> {
                    hostContext = hostContextAdapter.fromJson(reader)
                    localMask = localMask and 0x00000040.inv()
                }
                // sdkContext has no default, so it has no mask bit, like eventName and userId.
                7 -> sdkContext = sdkContextAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sdkContext", "sdkContext", reader)
                8 -> {
                    identifier = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("identifier", "id", reader)
                    localMask = localMask and 0x00000100.inv()
                }
                9 -> {
                    timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    localMask = localMask and 0x00000200.inv()
                }
            }
        }
        // Example: if the input lacks only "id" and "timestamp", bits 0x100 and 0x200 stay set and
        // the mask is not -893, so the reflective path runs. The constructor then creates a fresh
        // UUID and timestamp.
        reader.endObject()
        // Every defaulted property was present, so the primary constructor can be called directly
        if (localMask == -893) {
            // -893 is -1 with the bits 0x4, 0x8, 0x10, 0x20, 0x40, 0x100 and 0x200 (together 892)
            // cleared. Only parameters 2 to 6, 8 and 9 have bits.
            if (eventName == null) {
                throw Util.missingProperty("eventName", "analyticsEvent", reader)
            }
            if (localUserId == null) {
                throw Util.missingProperty("userId", "endUserId", reader)
            }
            // This cast cannot fail, because bit 0x20 is cleared only after a non-null
            // eventContext was read. The same reasoning covers the casts of identifier and
            // timestamp below.
            eventContext = eventContext as EventContext
            if (sdkContext == null) {
                throw Util.missingProperty("sdkContext", "sdkContext", reader)
            }
            return AnalyticEventForApi(
                eventName = eventName,
                userId = localUserId,
                properties = properties,
                streamContext = streamContext,
                cardContext = cardContext,
                eventContext = eventContext,
                hostContext = hostContext,
                sdkContext = sdkContext,
                identifier = identifier as String,
                timestamp = timestamp as String
            )
        } else {
            val localConstructorRef = this.constructorRef
            // The extra Int parameter carries the mask and the DEFAULT_CONSTRUCTOR_MARKER type
            // sets this constructor apart from the primary one. The argument order must match the
            // declared parameter order of AnalyticEventForApi.
            val localConstructor: Constructor<AnalyticEventForApi> = localConstructorRef ?:
                AnalyticEventForApi::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Properties::class.java, StreamContext::class.java, CardContext::class.java,
                    EventContext::class.java, HostContext::class.java, SdkContext::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also {
                    this.constructorRef = it
                }
            // And finally call the constructor:
            val localInstance = localConstructor.newInstance(
                /* eventName = */  eventName ?:
                throw Util.missingProperty("eventName", "analyticsEvent", reader),
                /* userId = */ localUserId ?:
                throw Util.missingProperty("userId", "endUserId", reader),
                /* properties = */ properties,
                /* streamContext = */ streamContext,
                /* cardContext = */ cardContext,
                /* eventContext = */ eventContext,
                /* hostContext = */ hostContext,
                /* sdkContext = */ sdkContext ?:
                throw Util.missingProperty("sdkContext", "sdkContext", reader),
                /* identifier = */ identifier,
                /* timestamp = */ timestamp,
                /* localMask = */ localMask,
                /* localDefaultConstructorMarker = */ null)
            // Required fields are still checked here, so a missing eventName, userId or sdkContext
            // throws a missing-property error on this path too.
            return localInstance
        }
    }

    /**
     * Nullable fields are handed to their adapters even when they are null. Whether those keys
     * then appear as JSON null or are left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: AnalyticEventForApi?) {
        // This adapter does not accept a null root value. Callers that need nulls must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("analyticsEvent")
        stringAdapter.toJson(writer, value.eventName)
        writer.name("endUserId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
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
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    /**
     * The capacity of 41 is exactly the length of the text it builds: 21 characters for
     * "GeneratedJsonAdapter(", 19 for the class name and 1 for ")".
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AnalyticEventForApi").append(')')
    }
}

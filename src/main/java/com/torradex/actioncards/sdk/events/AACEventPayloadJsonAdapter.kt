/*
 * Converts AACEventPayload to and from a JSON object with the keys name, lifecycleId and payload.
 * Reading loops over the object's keys, stores known ones in locals and skips the rest, then
 * builds the event. name must be present and non-null, lifecycleId may be null or absent, and a
 * missing payload becomes an empty AACEventPayloadData. Writing emits the three keys in the same
 * order as reading.
 */
package com.torradex.actioncards.sdk.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AACEventPayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AACEventPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "lifecycleId", "payload")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Declared nullable so that a JSON null lifecycleId is accepted, unlike name and payload.
     */
    private val lifecycleIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "lifecycleId")

    private val payloadAdapter: JsonAdapter<AACEventPayloadData> =
            moshi.adapter(AACEventPayloadData::class.java, emptySet(), "payload")

    @ExperimentalStdlibApi
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AACEventPayload").append(')')
    }

    override fun fromJson(reader: JsonReader): AACEventPayload {
        var name: String? = null
        var lifecycleId: String? = null
        var payload: AACEventPayloadData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                1 -> lifecycleId = lifecycleIdAdapter.fromJson(reader)
                // Delegates to Moshi's adapter for AACEventPayloadData; an explicit null payload
                // throws, while an absent one is defaulted below.
                2 -> payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload",
                        "payload", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AACEventPayload(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                payload = payload ?: AACEventPayloadData(),
                lifecycleId  = lifecycleId

        )
    }

    override fun toJson(writer: JsonWriter, value: AACEventPayload?) {
        if (value == null) {
            // Null is refused here; callers that need null output must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("lifecycleId")
        lifecycleIdAdapter.toJson(writer, value.lifecycleId)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }
}

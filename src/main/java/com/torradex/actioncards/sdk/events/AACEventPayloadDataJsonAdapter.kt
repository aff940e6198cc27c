/*
 * Converts AACEventPayloadData to and from a JSON object with the keys detail, metadata and
 * notificationDetail, using one shared map adapter for all three. Reading stores each known key in
 * a local, skips unknown keys, and fills any absent key with an empty LinkedHashMap. Writing emits
 * all three keys in a fixed order.
 */
package com.torradex.actioncards.sdk.events

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.LinkedHashMap

internal class AACEventPayloadDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AACEventPayloadData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("detail",
            "metadata", "notificationDetail")

    /**
     * Built once in the constructor and reused for all three fields, since they share the
     * MutableMap<String, String> type.
     */
    private val mapAdapter: JsonAdapter<MutableMap<String, String>> = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            String::class.java),
            emptySet(), "detail")

    @ExperimentalStdlibApi
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AACEventPayloadData").append(')')
    }

    override fun fromJson(reader: JsonReader): AACEventPayloadData {
        var detail: MutableMap<String, String>? = null
        var metadata: MutableMap<String, String>? = null
        var notificationDetail: MutableMap<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                // A JSON null for a map is rejected rather than defaulted; only a missing key
                // falls back to an empty map below.
                0 -> detail = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail",
                        "detail", reader)
                1 -> metadata = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
                        "metadata", reader)
                2 -> notificationDetail = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationDetail",
                        "notificationDetail", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"detail":{"a":"b"}} yields detail {a=b} with empty metadata and
        // notificationDetail.
        return AACEventPayloadData(
                detail = detail ?: LinkedHashMap(),
                metadata = metadata ?: LinkedHashMap(),
                notificationDetail =  notificationDetail ?: LinkedHashMap()
        )
    }

    override fun toJson(writer: JsonWriter, value: AACEventPayloadData?) {
        if (value == null) {
            // Null is refused here; callers that need null output must wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detail")
        mapAdapter.toJson(writer, value.detail)
        writer.name("metadata")
        mapAdapter.toJson(writer, value.metadata)
        writer.name("notificationDetail")
        mapAdapter.toJson(writer, value.notificationDetail)
        writer.endObject()
    }
}

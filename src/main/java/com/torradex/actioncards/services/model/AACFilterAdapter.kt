package com.torradex.actioncards.services.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import meltevex.AACFilter as TextStyle

/**
 * Moshi adapter for filters: reading ignores the JSON and yields no filters,
 * writing emits each filter as a name/value pair of one JSON object.
 */
internal class AACFilterAdapter {
    /**
     * Reading ignores the incoming string and always yields a TextStyle with no filters.
     */
    @FromJson
    fun fromJson(json: String): TextStyle = TextStyle(emptyList())

    @ToJson
    fun toJson(writer: JsonWriter, filter: TextStyle?) {
        // A null filter is written as JSON null rather than an empty object.
        if (filter == null) {
            writer.nullValue()
            return
        }

        writer.beginObject()
        filter.filters.forEach {
            writer.name(it.key)
            // Numbers stay JSON numbers; any other value is written as its toString text, so true
            // becomes "true".
            if (it.value is Number) {
                writer.value(it.value as Number)
            } else {
                writer.value(it.value.toString())
            }
        }
        writer.endObject()
    }
}

/*
 * Reads and writes AnalyticsEventList as a JSON object whose data key holds the events, with the
 * list handed to the adapter Moshi resolves for List of AnalyticsEvent. Unknown keys are skipped,
 * and a one-bit mask decides whether the constructor default supplies the list.
 */
package com.torradex.actioncards.analytics.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AnalyticsEventListJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnalyticsEventList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listAdapter: JsonAdapter<MutableList<AnalyticsEvent>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AnalyticsEvent::class.java), emptySet(), "events"
        )

    /**
     * The default-filling constructor is found by reflection once and cached; concurrent first
     * calls only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AnalyticsEventList>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AnalyticsEventList").append(')')
    }

    override fun fromJson(reader: JsonReader): AnalyticsEventList {
        var events: MutableList<AnalyticsEvent>? = null
        // Bit 0 stays set while "data" is absent, so the constructor default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null list under data throws, while an absent key leaves bit 0 set.
                    events = listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("events", "data", reader)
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
        // Bit 0 cleared gives -2, so data was present and non-null and the primary constructor
        // takes it directly.
        if (mask0 == -2) {
            return AnalyticsEventList(
                events = events!!
            )
        }
        val localConstructor: Constructor<AnalyticsEventList> = this.constructorRef
            ?: AnalyticsEventList::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With mask -1 the constructor ignores the null events argument and uses its
        // mutableListOf() default.
        return localConstructor.newInstance(events, mask0, null)
    }

    /**
     * Only the data key is written, so consumedCount never reaches the JSON.
     */
    override fun toJson(writer: JsonWriter, `value`: AnalyticsEventList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}

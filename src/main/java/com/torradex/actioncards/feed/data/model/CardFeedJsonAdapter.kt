/*
 * Reads and writes CardFeed as a JSON object with one list member through Moshi. The list adapter
 * is resolved once for MutableList<Card>. Parsing records in a bit mask whether the member was
 * read. It then calls either the primary constructor or a cached, reflected defaults constructor.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CardFeedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardFeed>() {

    /**
     * Only this one name is matched: selectName returns 0 for it and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardInstances")

    private val cardInstancesAdapter: JsonAdapter<MutableList<Card>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Card::class.java),
                    emptySet(), "cardInstances")

    /**
     * The reflected constructor is cached across calls and is volatile so other threads see it
     * once it is set.
     */
    @Volatile
    private var constructorRef: Constructor<CardFeed>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CardFeed").append(')')
    }

    override fun fromJson(reader: JsonReader): CardFeed {
        var cardInstances: MutableList<Card>? = null
        // Each field read clears its bit in the mask
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null list throws, unlike an absent key, which yields the default
                    // empty list.
                    cardInstances = cardInstancesAdapter.fromJson(reader)
                    if (cardInstances == null) {
                        throw Util.unexpectedNull("cardInstances", "cardInstances", reader)
                    }
                    // Clearing bit 0 marks the list as read, which gives 0xfffffffe; when the key
                    // is absent the mask stays -1.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: call the primary constructor directly
        if (mask0 == 0xfffffffe.toInt()) {
            return CardFeed(
                    cardInstances = cardInstances as MutableList<Card>
            )
        } else {
            // Missing fields: use the synthetic defaults constructor with the mask
            val localConstructor: Constructor<CardFeed> = this.constructorRef ?:
                    CardFeed::class.java.getDeclaredConstructor(MutableList::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // With bit 0 set, the defaults constructor ignores the null list and applies the
            // declared default, a new empty list. The last argument fills the marker parameter.
            return localConstructor.newInstance(
                    cardInstances,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CardFeed?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardInstances")
        cardInstancesAdapter.toJson(writer, value_.cardInstances)
        writer.endObject()
    }
}

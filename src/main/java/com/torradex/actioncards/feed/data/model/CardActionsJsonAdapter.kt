/*
 * Reads and writes CardActions as a JSON object with four named members through Moshi. The dismiss
 * and snooze members go through one CardActionType adapter, and voteUp and voteDown go through one
 * CardVoteAction adapter. Both adapters are built once per instance. Parsing collects each member
 * into a local and records which ones were read in a bit mask. It then calls the primary
 * constructor, or a reflected defaults constructor that is looked up once and cached when any
 * member is absent.
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CardActionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardActions>() {

    /**
     * selectName returns the position of a name in this list, so the when branches 0 to 3 depend
     * on this order staying the same.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dismiss", "snooze",
            "voteUp", "voteDown")

    private val cardActionTypeAdapter: JsonAdapter<CardActionType> =
            moshi.adapter(CardActionType::class.java, emptySet(), "dismiss")

    private val cardVoteActionAdapter: JsonAdapter<CardVoteAction> =
            moshi.adapter(CardVoteAction::class.java, emptySet(), "voteUp")

    /**
     * The reflected constructor is cached here and is volatile so a lookup on one thread is seen
     * by others. Concurrent first calls can each look it up, but they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CardActions>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CardActions").append(')')
    }

    /**
     * An explicit JSON null for any member throws instead of falling back to a default; only a
     * member that is absent takes the defaults path.
     */
    override fun fromJson(reader: JsonReader): CardActions {
        var dismiss: CardActionType? = null
        var snooze: CardActionType? = null
        var voteUp: CardVoteAction? = null
        var voteDown: CardVoteAction? = null
        // Each field read clears its bit in the mask
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dismiss = cardActionTypeAdapter.fromJson(reader)
                    if (dismiss == null) {
                        throw Util.unexpectedNull("dismiss", "dismiss", reader)
                    }
                    // Bit 0 is dismiss, bit 1 is snooze, bit 2 is voteUp and bit 3 is voteDown.
                    // For example, reading only dismiss and voteUp leaves 0xfffffffa, so bits 1
                    // and 3 stay set and the defaults constructor runs.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    snooze = cardActionTypeAdapter.fromJson(reader)
                    if (snooze == null) {
                        throw Util.unexpectedNull("snooze", "snooze", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    voteUp = cardVoteActionAdapter.fromJson(reader)
                    if (voteUp == null) {
                        throw Util.unexpectedNull("voteUp", "voteUp", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    voteDown = cardVoteActionAdapter.fromJson(reader)
                    if (voteDown == null) {
                        throw Util.unexpectedNull("voteDown", "voteDown", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown members are consumed whole, so extra fields in the payload do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: call the primary constructor directly
        if (mask0 == 0xfffffff0.toInt()) {
            return CardActions(
                    dismiss = dismiss as CardActionType,
                    snooze = snooze as CardActionType,
                    voteUp = voteUp as CardVoteAction,
                    voteDown = voteDown as CardVoteAction
            )
        } else {
            // Missing fields: use the synthetic defaults constructor with the mask
            val localConstructor: Constructor<CardActions> = this.constructorRef ?:
                    CardActions::class.java.getDeclaredConstructor(CardActionType::class.java,
                            CardActionType::class.java, CardVoteAction::class.java,
                            CardVoteAction::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // In Kotlin's defaults constructor each set mask bit means the declared default is
            // used for that parameter, so the null locals passed for missing members are ignored.
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    dismiss,
                    snooze,
                    voteUp,
                    voteDown,
                    mask0,
                    null
            )
        }
    }

    /**
     * All four members are written every time, even when they equal their defaults, so the output
     * always contains every key.
     */
    override fun toJson(writer: JsonWriter, value_: CardActions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dismiss")
        cardActionTypeAdapter.toJson(writer, value_.dismiss)
        writer.name("snooze")
        cardActionTypeAdapter.toJson(writer, value_.snooze)
        writer.name("voteUp")
        cardVoteActionAdapter.toJson(writer, value_.voteUp)
        writer.name("voteDown")
        cardVoteActionAdapter.toJson(writer, value_.voteDown)
        writer.endObject()
    }
}

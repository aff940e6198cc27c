package com.torradex.actioncards.feed.data.model

import com.torradex.actioncards.feed.lib.SingleToArray
import com.squareup.moshi.JsonClass

/**
 * A key-value pair resolved at runtime.
 */
@JsonClass(generateAdapter = true)
class RuntimeVariable constructor(
    val name: String,
    @SingleToArray
    val defaultValue: List<String> = emptyList(),
    resolvedValue: String = ""
) {

    /**
     * An empty resolvedValue falls back to the joined defaultValue. The initializer bypasses the
     * setter, so a new instance starts with dirty false.
     */
    var resolvedValue = when {
        resolvedValue.isEmpty() -> joinDefaultValue()
        else -> resolvedValue
    }
        set(value) {
            // Assigning an equal value leaves dirty untouched; only a real change sets it.
            if (value != field) {
                dirty = true
                field = value
            }
        }

    /**
     * Dirty flag, set when [resolvedValue] changes. This will
     * not be exported.
     */
    @Transient
    var dirty = false

    /**
     * Same value as [resolvedValue].
     */
    val resolvedVariable: String get() = resolvedValue

    /**
     * Joins the chunks of [defaultValue], putting a space
     * between each non-empty word.
     */
    fun joinDefaultValue(): String = defaultValue.fold("") { acc, s ->
        if (acc.isEmpty() || s.isEmpty()) "$acc$s" else "$acc $s"
    }

    /**
     * dirty is not part of equality. resolvedValue is mutable and feeds hashCode, so the hash
     * changes whenever the value changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RuntimeVariable) {
            return false
        }
        return name == other.name &&
            defaultValue == other.defaultValue &&
            resolvedValue == other.resolvedValue
    }

    override fun hashCode(): Int =
        (name.hashCode() * 31 + defaultValue.hashCode()) * 31 + resolvedValue.hashCode()

    override fun toString(): String =
        "RuntimeVariable(name=$name, defaultValue=$defaultValue, resolvedValue=$resolvedValue)"
}

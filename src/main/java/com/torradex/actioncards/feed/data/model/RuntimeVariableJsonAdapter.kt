/*
 * Reads and writes RuntimeVariable as a JSON object in which "name" is required and "defaultValue"
 * and "resolvedValue" are optional constructor arguments tracked in a bitmask. "resolvedVariable"
 * is not a constructor parameter. It is read separately and applied through the resolvedValue
 * setter after construction, which is where the dirty flag can become set. toJson writes the
 * current resolved value under both "resolvedValue" and "resolvedVariable".
 */
package com.torradex.actioncards.feed.data.model

import java.lang.reflect.Constructor
import com.torradex.actioncards.feed.lib.SingleToArray
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [RuntimeVariable].
 *
 * When **resolvedVariable** is present, its value replaces the resolved value
 * after the instance is created. The default value is read with the
 * [SingleToArray] qualifier.
 */
class RuntimeVariableJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RuntimeVariable>() {

    private val options = JsonReader.Options.of(
        "name",
        "defaultValue",
        "resolvedValue",
        "resolvedVariable"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Moshi looks up the List<String> adapter registered with the SingleToArray qualifier, so how
     * defaultValue is decoded depends on that adapter and not on this class.
     */
    private val defaultValueAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        setOf(SingleToArray()),
        "defaultValue"
    )

    @Volatile
    private var constructorRef: Constructor<RuntimeVariable>? = null

    override fun fromJson(reader: JsonReader): RuntimeVariable {
        var name: String? = null
        var defaultValue: List<String>? = null
        var resolvedValue: String? = null
        var resolvedVariable: String? = null

        // Only bits 1 and 2 (values 2 and 4) are ever cleared. name has no default and
        // resolvedVariable is not a constructor argument, so neither touches the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A missing name is detected only after the whole object has been read, where
                    // missingProperty throws; an explicit null throws here.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                1 -> {
                    defaultValue = defaultValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "defaultValue",
                        "defaultValue",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    resolvedValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resolvedValue",
                        "resolvedValue",
                        reader
                    )

                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    resolvedVariable = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "resolvedVariable",
                        "resolvedVariable",
                        reader
                    )
                }
            }
        }
        reader.endObject()

        val result: RuntimeVariable
        // -7 is -1 with the values 2 and 4 cleared, meaning both optional keys were present; bit 0
        // stays set, but name has no default and so does not consult it.
        if (mask0 == -7) {
            result = RuntimeVariable(
                name ?: throw Util.missingProperty("name", "name", reader),
                defaultValue as List<String>,
                resolvedValue as String
            )
        } else {
            // Example: {"name":"x","defaultValue":["Hi","there"]} leaves the mask at -3.
            // resolvedValue then takes its empty default, and the constructor falls back to the
            // joined default value, "Hi there".
            val constructor: Constructor<RuntimeVariable> = this.constructorRef ?: RuntimeVariable::class.java.getDeclaredConstructor(
                String::class.java, List::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            result = constructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                defaultValue,
                resolvedValue,
                mask0,
                null
            )
        }

        // When "resolvedVariable" was absent, this assigns the resolved value to itself, which the
        // setter ignores, so dirty stays false. When it is present and differs, for example
        // "resolvedValue":"a" with "resolvedVariable":"b", the result holds "b" and is already
        // dirty.
        result.resolvedValue = resolvedVariable ?: result.resolvedVariable
        return result
    }

    override fun toJson(writer: JsonWriter, runtimeVariable: RuntimeVariable?) {
        if (runtimeVariable == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, runtimeVariable.name)
        writer.name("defaultValue")
        defaultValueAdapter.toJson(writer, runtimeVariable.defaultValue)
        writer.name("resolvedValue")
        stringAdapter.toJson(writer, runtimeVariable.resolvedValue)
        // Both keys carry the same value, so reading this output back assigns an unchanged value
        // at the end of fromJson and the parsed copy is not dirty; the dirty flag itself is never
        // written.
        writer.name("resolvedVariable")
        stringAdapter.toJson(writer, runtimeVariable.resolvedVariable)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(")
                .append("RuntimeVariable")
                .append(')')
        }
}

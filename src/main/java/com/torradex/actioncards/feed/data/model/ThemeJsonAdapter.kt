/*
 * Converts Theme to and from JSON with Moshi, handing each of the four keys to a delegate adapter
 * built once in the constructor. fromJson accepts keys in any order and clears one mask bit per
 * key it reads. It then calls the Theme constructor directly when all four keys were present.
 * Otherwise it uses Theme's default-argument constructor through a cached reflective handle, so
 * absent keys take their declared defaults.
 */
package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThemeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Theme>() {
    /**
     * The index of each name here is what selectName returns and what the when branches in
     * fromJson match: 0 name, 1 colors, 2 typography, 3 shape.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "colors",
        "typography",
        "shape",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val colorsAdapter: JsonAdapter<Map<String, Map<String, Color>>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Color::class.java,
            ),
        ),
        emptySet(),
        "colors",
    )

    private val typographyAdapter: JsonAdapter<Map<String, Typography>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Typography::class.java,
        ),
        emptySet(),
        "typography",
    )

    /**
     * Inner values are typed Any, so each shape entry is read by Moshi's general object adapter as
     * whatever JSON type it holds, including null.
     */
    private val shapeAdapter: JsonAdapter<Map<String, Map<String, Any?>>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
        ),
        emptySet(),
        "shape",
    )

    /**
     * Volatile so a constructor looked up on one thread is visible to others; a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Theme>? = null

    override fun fromJson(reader: JsonReader): Theme {
        var name: String? = null
        var colors: Map<String, Map<String, Color>>? = null
        var typography: Map<String, Typography>? = null
        var shape: Map<String, Map<String, Any?>>? = null
        // Every bit starts set and each key read clears its own bit, so a low bit still set at the
        // end marks a field the JSON did not supply.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for any of the four keys throws, even though Theme
                    // declares defaults; only a key that is absent falls back to its default.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    colors = colorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "colors",
                        "colors",
                        reader,
                    )
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    typography = typographyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "typography",
                        "typography",
                        reader,
                    )
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    shape = shapeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shape",
                        "shape",
                        reader,
                    )
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }

        reader.endObject()

        // Create the Theme instance directly if all fields are available
        if (mask == 0xFFFFFFF0.toInt()) {
            // Reached only when bits 0 to 3 were all cleared: 0xFFFFFFFF becomes 0xFFFFFFF0. The
            // casts hold because each branch that clears a bit has also stored a non-null value.
            return Theme(
                name = name as String,
                colors = colors as Map<String, Map<String, Color>>,
                typography = typography as Map<String, Typography>,
                shape = shape as Map<String, Map<String, Any?>>,
            )
        }

        // Reflection fallback for incomplete data
        val localConstructor: Constructor<Theme> = constructorRef ?: Theme::class.java.getDeclaredConstructor(
            String::class.java,
            Map::class.java,
            Map::class.java,
            Map::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // The mask is passed as Kotlin's default-argument bit mask. For example, JSON holding only
        // name gives 0xFFFFFFFE, so colors, typography and shape get their empty HashMap defaults
        // and the nulls passed for them are ignored. The trailing null fills the marker parameter.
        val result: Theme = localConstructor.newInstance(
            name,
            colors,
            typography,
            shape,
            mask,
            null,
        )

        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value: Theme?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is always written, even for empty maps, so this output read back by fromJson
        // takes the direct constructor path.
        writer.beginObject()

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("colors")
        colorsAdapter.toJson(writer, value.colors)

        writer.name("typography")
        typographyAdapter.toJson(writer, value.typography)

        writer.name("shape")
        shapeAdapter.toJson(writer, value.shape)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Theme)"
}

/*
 * Converts ThemePayload to and from JSON with Moshi, reading the light theme from the "theme" key
 * and handing each of the three keys to an adapter built once. fromJson clears a mask bit for each
 * key it sees. It calls the constructor directly only when all three keys appeared. Otherwise it
 * calls ThemePayload's default-argument constructor through a cached reflective handle, so absent
 * keys take their defaults. Of the three keys, only interfaceStyle rejects an explicit JSON null.
 */
package com.torradex.actioncards.feed.data.model

import com.torradex.actioncards.sdk.AACInterfaceStyle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ThemePayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ThemePayload>() {
    /**
     * Index 0 is "theme", which feeds the lightTheme property; 1 is alternate and 2 is
     * interfaceStyle, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "theme",
        "alternate",
        "interfaceStyle",
    )

    private val themeAdapter: JsonAdapter<Themes> = moshi.adapter(
        Themes::class.java,
        emptySet(),
        "lightTheme",
    )

    private val alternateAdapter: JsonAdapter<AlternateTheme?> = moshi.adapter(
        AlternateTheme::class.java,
        emptySet(),
        "alternate",
    )

    private val interfaceStyleAdapter: JsonAdapter<AACInterfaceStyle> = moshi.adapter(
        AACInterfaceStyle::class.java,
        emptySet(),
        "interfaceStyle",
    )

    @Volatile
    private var constructorRef: Constructor<ThemePayload>? = null

    override fun fromJson(reader: JsonReader): ThemePayload {
        var lightTheme: Themes? = null
        var alternate: AlternateTheme? = null
        var interfaceStyle: AACInterfaceStyle? = null
        // Every bit starts set; bits 0, 1 and 2 are cleared as theme, alternate and interfaceStyle
        // are read.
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
                    // A JSON null is kept as null and still clears bit 0; the declared default is
                    // also null, so the result matches an absent key.
                    lightTheme = themeAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    alternate = alternateAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    interfaceStyle = interfaceStyleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "interfaceStyle",
                            "interfaceStyle",
                            reader,
                        )
                    mask = mask and 0xFFFFFFFB.toInt()
                }
            }
        }

        reader.endObject()

        // Create the ThemePayload instance directly if all fields are available
        if (mask == 0xFFFFFFF8.toInt()) {
            // Reached only when bits 0 to 2 were all cleared: 0xFFFFFFFF becomes 0xFFFFFFF8.
            // interfaceStyle is non-null here because its branch throws on null.
            return ThemePayload(
                lightTheme = lightTheme,
                alternate = alternate,
                interfaceStyle = interfaceStyle as AACInterfaceStyle,
            )
        }

        // Reflection fallback for incomplete data
        val localConstructor: Constructor<ThemePayload> = constructorRef ?: ThemePayload::class.java.getDeclaredConstructor(
            Themes::class.java,
            AlternateTheme::class.java,
            AACInterfaceStyle::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // For example, JSON with only "theme" leaves mask 0xFFFFFFFE. Bits 1 and 2 stay set, so
        // alternate takes its null default and interfaceStyle takes LIGHT, and the nulls passed
        // for them are ignored. The trailing null fills the marker parameter.
        val result: ThemePayload = localConstructor.newInstance(
            lightTheme,
            alternate,
            interfaceStyle,
            mask,
            null,
        )

        return result
    }

    override fun toJson(
        writer: JsonWriter,
        payload: ThemePayload?,
    ) {
        if (payload == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are always written in the order theme, alternate, interfaceStyle, each
        // through its own delegate adapter.
        writer.beginObject()

        writer.name("theme")
        themeAdapter.toJson(writer, payload.lightTheme)

        writer.name("alternate")
        alternateAdapter.toJson(writer, payload.alternate)

        writer.name("interfaceStyle")
        interfaceStyleAdapter.toJson(writer, payload.interfaceStyle)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ThemePayload)"
}

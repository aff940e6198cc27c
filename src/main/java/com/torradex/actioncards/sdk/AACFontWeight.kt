package com.torradex.actioncards.sdk

import androidx.annotation.Keep

/**
 * Font weight of an embedded font or a theme's font family, from 100 (Thin) to 900 (Black).
 */
@Keep
enum class AACFontWeight(private val value: Int) {
    Thin(100),
    ExtraLight(200),
    Light(300),
    Regular(400),
    Medium(500),
    SemiBold(600),
    Bold(700),
    ExtraBold(800),
    Black(900),
    ;

    fun toInt(): Int = value

    companion object {
        /**
         * A theme's weight: a number from 100 to 900, or "normal" / "bold". Anything else is
         * Regular.
         */
        fun fromValue(value: String): AACFontWeight = when (value.lowercase()) {
            "normal" -> Regular
            "bold" -> Bold
            else -> values().firstOrNull { it.value == value.toIntOrNull() } ?: Regular
        }

        /**
         * A weight given by the host: a constant name such as "SemiBold", or a theme value.
         */
        fun fromString(name: String?): AACFontWeight =
            values().firstOrNull { it.name.equals(name, ignoreCase = true) }
                ?: fromValue(name ?: "")
    }
}

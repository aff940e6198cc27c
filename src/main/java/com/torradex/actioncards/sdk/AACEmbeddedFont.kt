package com.torradex.actioncards.sdk

import android.graphics.Typeface
import androidx.annotation.Keep

/**
 * A font that the host app ships; it is used instead of downloading a theme font of the same
 * family, weight and style.
 */
@Keep
data class AACEmbeddedFont(
    val familyName: String,
    val typeface: Typeface,
    val weight: AACFontWeight,
    val style: AACFontStyle,
)

package icons

import android.content.Context
import android.graphics.Typeface

/**
 * Turns the icon names of card attributes into text glyphs and gives the typeface to draw them.
 * No icon font ships with the SDK, so every named icon is drawn as one plain placeholder shape
 * in the default typeface; a blank name has no glyph.
 */
class IconHelper {
    fun getIconText(name: String?): String? =
        if (name.isNullOrBlank()) null else PLACEHOLDER_GLYPH

    fun getIconTypeface(context: Context): Typeface = Typeface.DEFAULT

    companion object {
        /** A filled circle. */
        const val PLACEHOLDER_GLYPH = "\u25CF"
    }
}

/*
 * Parcelable font entry whose typeface is loaded from filePath when sourceName is set, falling
 * back to the default typeface when sourceName is null or loading throws.
 */
package app.cache

import android.graphics.Typeface
import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.Parcelize

@Parcelize
class FontFace(
    val fontId: Int = 0,
    val name: String,
    val weight: String,
    val style: String,
    val sourceName: String?,
    val filePath: String
) : Parcelable {

    // Not parcelled; rebuilt from the file whenever the font is created.
    val typeface: Typeface = if (sourceName != null) {
        try {
            Typeface.createFromFile(File(filePath))
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    } else {
        Typeface.DEFAULT
    }
}

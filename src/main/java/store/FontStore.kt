package store

import app.cache.FontFace
import app.cache.FontFamilyDao
import com.torradex.actioncards.feed.data.model.FontFamily

/** The downloaded fonts, kept in the font table by the URL they came from. */
class FontStore(private val dao: FontFamilyDao) {
    /** The stored fonts that were downloaded from one of [urls]. */
    suspend fun getFonts(urls: List<String>): List<FontFace> = dao.getFontFamiliesBySrc(urls)

    /** Records that [family] was downloaded to [filePath]. */
    suspend fun saveFont(filePath: String, family: FontFamily) {
        dao.insertFontFamily(FontFace(name = family.fontFamily, weight = family.weight, style = family.style, sourceName = family.src, filePath = filePath))
    }
}

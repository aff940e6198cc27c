/*
 * Turns a list of font families into font records stored on the device. Families found in the
 * embedded registry are skipped, and the rest are looked up by source URL in the font store. Only
 * those not yet stored are downloaded on the IO dispatcher, written under the app's file directory
 * and saved to the store. The callback then gets, on the main thread, the stored records for the
 * requested URLs.
 */
package meltevex.global

import android.content.Context
import app.cache.FontFace
import com.torradex.actioncards.feed.data.db.AACDatabase
import com.torradex.actioncards.feed.data.model.FontFamily
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import store.FontStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FontManager(
    private val context: Context,
    private val repository: FeedRemoteApi,
    private val embeddedFonts: EmbeddedFontRegistry,
) {
    /**
     * Every read and write of downloaded font records goes through this store, which is built on
     * the database's card DAO.
     */
    private val fontDao = FontStore(AACDatabase.getDatabase(context).getCardDao())

    fun loadFonts(fontsToLoad: List<FontFamily>, loadComplete: (fontFaceList: List<FontFace>) -> Unit) {

        val needDownloadFonts = mutableListOf<FontFamily>()
        for (f in fontsToLoad) {
            val embedded = embeddedFonts.findFont(f)

            if (embedded == null)
                needDownloadFonts.add(f)
        }

        // When every family is embedded, the callback runs at once on the caller's thread with an
        // empty list rather than any embedded faces.
        if (needDownloadFonts.isEmpty()) {
            loadComplete(emptyList())
            return
        }

        val fontUrls = mutableListOf<String>()
        // Families whose src is null are dropped here, so they are never looked up or downloaded.
        needDownloadFonts.forEach {
            it.src?.let { it1 -> fontUrls.add(it1) }
        }

        GlobalScope.launch(Dispatchers.IO) {
            val existingFonts = fontDao.getFonts(fontUrls)

            // filter already downloaded fonts
            val toDownload: List<FontFamily> =
                if (existingFonts.isNotEmpty()) {
                    // A family counts as already downloaded when some stored record has a
                    // sourceName equal to its src.
                    needDownloadFonts.filter {
                        family: FontFamily ->
                        existingFonts.none {

                            it.sourceName == family.src
                        }
                    }
                } else
                    needDownloadFonts

            if (toDownload.isEmpty()) {
                withContext(Dispatchers.Main) {
                    loadComplete(existingFonts)
                }
                return@launch
            }

            // If this throws, the coroutine returns and the callback never runs.
            try {
                downloadFonts(toDownload)
            } catch (e: Exception) {
                Logger.d(e)
                return@launch
            }

            try {
                // Querying again after the download returns both the old and the newly saved
                // records; a font whose download failed is simply missing from the list.
                val fontList = fontDao.getFonts(fontUrls)
                withContext(Dispatchers.Main) {

                    loadComplete(fontList)
                }
            } catch (e: Exception) {
                Logger.d(e)
            }
        }
    }

    private suspend fun downloadFonts(fonts: List<FontFamily>) {
        val resultMap = HashMap<String, FontFamily>()

        for (f in fonts) {
            try {
                f.src?.let { src ->
                    if (src.isNotEmpty()) {
                        // For example, family Roboto, weight 700, style italic and a src ending in
                        // Roboto.ttf give Roboto-700-italic.ttf.
                        val fileName = "${f.fontFamily}-${f.weight}-${f.style}.${getExtension(src)}"
                        val baseDir = context.getFileStreamPath("")
                        val filePath = baseDir.toString() + File.separator + fileName
                        // The name is built from font data, so a name that resolves outside
                        // baseDir, such as one containing a parent-directory segment, is rejected
                        // before any download.
                        if (!isInsideDirectory(baseDir, File(filePath))) {
                            throw IOException("Invalid font file name: $fileName")
                        }

                        // This is true only when the download returns a stream and the copy
                        // succeeds; a null stream counts as a failure.
                        val written = repository.downloadFile(src)?.let {
                            writeStreamToFile(it, filePath)
                        } == true
                        if (!written) {
                            throw IOException("Font file not written: $fileName")
                        }
                        resultMap[fileName] = f
                        // save font to db
                        fontDao.saveFont(filePath, f)
                    }
                }
            } catch (e: Exception) {
                Logger.d(e)
            }
        }
    }

    private fun getExtension(url: String): String {
        // This is the text after the last dot of the final path segment, so a src ending in
        // x.woff2 gives woff2.
        return File(url).extension
    }

    private fun isInsideDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // Adding the separator stops a sibling directory such as files2 from matching base files,
        // and it also rejects the base directory itself.
        return targetPath.startsWith(basePath + File.separator)
    }

    private fun writeStreamToFile(input: InputStream, filePath: String): Boolean {

        return try {
            val file = File(filePath)
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file)
                // The stream is copied in 4 KiB chunks until read returns -1 at end of stream.
                val buffer = ByteArray(1024 * 4)
                var read: Int
                while (true) {
                    read = input.read(buffer)
                    if (read == -1)
                        break
                    out.write(buffer, 0, read)
                }
                out.flush()
                true
            } catch (e: IOException) {
                Logger.d(e)
                false
            } finally {
                // The input stream is closed here on every path, so this method owns the stream it
                // is given.
                input.close()
                out?.close()
            }
        } catch (e: IOException) {
            // closing the streams may fail as well
            Logger.d(e)
            false
        }
    }
}

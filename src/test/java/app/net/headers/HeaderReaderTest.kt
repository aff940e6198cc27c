/*
 * Compares HeaderReader with OkHttp's own HeadersReader. Both must give the same headers for a
 * block that mixes CRLF and LF line ends, stop at the blank line, keep repeated names in order and
 * leave the body unread in the source. The second test checks that the size budget counts all
 * header lines together rather than each line alone.
 */
package app.net.headers

import java.io.EOFException
import okhttp3.internal.http1.HeadersReader
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HeaderReaderTest {

    @Test
    fun readsLinesUpToTheBlankLineLikeOkHttp() {
        val block = "Content-Type: text/plain\r\nETag: \"v1\"\nETag: \"v2\"\r\n\r\nbody"
        val source = Buffer().writeUtf8(block)
        val headers = HeaderReader(source).readHeaders()

        assertEquals(HeadersReader(Buffer().writeUtf8(block)).readHeaders(), headers)
        assertEquals(listOf("\"v1\"", "\"v2\""), headers.values("ETag"))
        assertEquals("body", source.readUtf8())
    }

    @Test
    fun theLimitIsSharedByAllLines() {
        // 300 lines of 1,000 characters: each fits, together they pass the 262,144 budget.
        val line = "X-Long: " + "a".repeat(992) + "\r\n"
        val reader = HeaderReader(Buffer().writeUtf8(line.repeat(300) + "\r\n"))
        assertThrows(EOFException::class.java) { reader.readHeaders() }
    }
}

/*
 * Reads header lines until an empty line and builds OkHttp Headers, with all lines sharing one
 * character budget.
 */
package app.net.headers

import okhttp3.Headers
import okio.BufferedSource

class HeaderReader( private val source: BufferedSource) {
  // Remaining number of characters allowed across all header lines
  private var headerLimit: Long = 1024L * 256L

  fun readHeaders(): Headers {
    val headerBuilder = Headers.Builder()
    while (true) {
      val headersLine = readLine()
      if (headersLine.isEmpty()) return headerBuilder.build()
      headerBuilder.add(headersLine)
    }
  }

  fun readLine(): String {
    val line = source.readUtf8LineStrict(headerLimit)
    // Later lines get only what earlier lines left, and a strict read throws if no line end falls
    // within that remaining limit.
    headerLimit -= line.length.toLong()
    return line
  }

  companion object {
  }
}

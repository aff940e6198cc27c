/*
 * Built once on the first getInstance call; the volatile field and a second null check inside the
 * lock give concurrent first callers the same instance.
 */
package network

import android.content.Context
import okhttp3.OkHttpClient

/** The one OkHttp client that media playback streams over. */
class HttpClientProvider private constructor() {

    val httpClient: OkHttpClient = OkHttpClient()

    companion object {
        @Volatile
        private var instance: HttpClientProvider? = null

        @JvmStatic
        fun getInstance(context: Context): HttpClientProvider =
            instance ?: synchronized(this) { instance ?: HttpClientProvider().also { instance = it } }
    }
}

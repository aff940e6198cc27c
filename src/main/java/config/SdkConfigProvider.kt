package config

import okhttp3.OkHttpClient

/** Supplies the HTTP client setup that the WebSocket connection is built with. */
class SdkConfigProvider(private val client: OkHttpClient) {
    /** A builder that shares the SDK client's connection pool, dispatcher and interceptors. */
    fun getConfig(): OkHttpClient.Builder = client.newBuilder()
}

/*
 * Parses a JSON string of token claims into a DecodedJWT with a fresh Moshi instance, returning
 * null for blank input instead of handing it to the adapter.
 */
package com.torradex.actioncards.analytics.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * Claims decoded from a JWT.
 */
@JsonClass(generateAdapter = true)
data class DecodedJWT(
    @Json(name = "exp") val exp: Long,
    @Json(name = "iat") val iat: Long,
    @Json(name = "atomic_sub") val atomicSub: String? = null,
    @Json(name = "sub") val sub: String? = null,
) {
    companion object {
        fun parse(json: String): DecodedJWT? {
            // A blank or whitespace-only string returns null without building Moshi.
            if (json.isBlank()) return null
            val moshi = Moshi.Builder().build()
            return moshi.adapter(DecodedJWT::class.java).fromJson(json)
        }
    }
}

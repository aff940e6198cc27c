/*
 * Holds four card identifier strings; any string missing from the JSON takes its empty default.
 */
package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardIdentifier(
    val id: String = "",
    val eventName: String = "",
    val lifecycleId: String = "",
    val status: String = ""
)

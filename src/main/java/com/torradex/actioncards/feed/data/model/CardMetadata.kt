package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass

// Data class to hold the metadata of a card, including its title and received time
@JsonClass(generateAdapter = true)
data class CardMetadata(
    val title: String = "",
    val receivedAt: String = "",
    val lastCardActiveTime: String = "",
    val priority: Int = 5
)

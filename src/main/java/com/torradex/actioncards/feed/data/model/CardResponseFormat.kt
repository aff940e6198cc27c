/*
 * Mutable Moshi JSON model pairing a card instance id with its values map.
 */
package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardResponseFormat(
    var cardInstanceId: String,
    var values: Map<String, Any>,
    var streamContainerId: String? = null
)

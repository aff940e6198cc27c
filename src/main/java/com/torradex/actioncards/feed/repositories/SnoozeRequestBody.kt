package com.torradex.actioncards.feed.repositories

import com.squareup.moshi.JsonClass

/**
 * The body of a snooze request; interval is the snooze length as the API takes it.
 */
@JsonClass(generateAdapter = true)
data class SnoozeRequestBody(
    val cardInstanceId: String,
    val interval: String,
    val streamContainerId: String,
)

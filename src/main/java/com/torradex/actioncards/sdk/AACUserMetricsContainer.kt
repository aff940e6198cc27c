package com.torradex.actioncards.sdk

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The active and unseen card ids of one stream container.
 */
@JsonClass(generateAdapter = true)
@Keep
data class AACUserMetricsContainer(
    val containerId: String,
    val activeCardInstanceIds: List<String>?,
    val unseenCardInstanceIds: List<String>?,
)

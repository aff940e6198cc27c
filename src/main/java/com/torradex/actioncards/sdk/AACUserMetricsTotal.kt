package com.torradex.actioncards.sdk

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The active and unseen card ids over all stream containers. Both lists are required in JSON, but
 * a row read back from the user_metrics table may hold none.
 */
@JsonClass(generateAdapter = true)
@Keep
data class AACUserMetricsTotal(
    val activeCardInstanceIds: List<String>?,
    val unseenCardInstanceIds: List<String>?,
)

package com.torradex.actioncards.sdk

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The card counts of the user metrics, per stream container and in total.
 */
@JsonClass(generateAdapter = true)
@Keep
data class AACUserMetricsCards(
    val byContainer: List<AACUserMetricsContainer>?,
    val total: AACUserMetricsTotal?,
)

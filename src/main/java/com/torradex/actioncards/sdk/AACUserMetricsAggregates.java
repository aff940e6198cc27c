/*
 * Moshi model wrapping the single "cards" JSON object. cards stays null when that key is absent,
 * and AACUserMetrics treats that as zero counts.
 */
package com.torradex.actioncards.sdk;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
@Keep
public final class AACUserMetricsAggregates {

    private final AACUserMetricsCards cards;

    public AACUserMetricsAggregates(@Json(name = "cards") AACUserMetricsCards cards) {
        this.cards = cards;
    }

    public final AACUserMetricsCards getCards() {
        return this.cards;
    }
}

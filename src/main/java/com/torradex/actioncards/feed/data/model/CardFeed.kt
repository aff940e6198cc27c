/*
 * Holds the ordered list of cards in a feed, read through the Moshi adapter requested by
 * @JsonClass, and compares two feeds by card identity.
 */
package com.torradex.actioncards.feed.data.model

import com.squareup.moshi.JsonClass
import logging.Logger

@JsonClass(generateAdapter = true)
data class CardFeed(
    val cardInstances: MutableList<Card> = mutableListOf()
) {
    // True when both feeds hold the same card instances in the same order
    fun equalCards(feed: CardFeed?): Boolean {
        // Only each card's instance id at the same index is compared, not the rest of the card. A
        // null feed or a different length is unequal, and each outcome logs a marker.
        if (feed == null || cardInstances.size != feed.cardInstances.size) {
            Logger.log("FeedUpdate CardFeed.equalCards \ud83d\udfe1")
            return false
        }
        cardInstances.forEachIndexed { idx, card ->
            if (card.instance.id != feed.cardInstances[idx].instance.id) {
                Logger.log("FeedUpdate CardFeed.equalCards \ud83d\udfe1")
                return false
            }
        }
        Logger.log("FeedUpdate CardFeed.equalCards \u26aa\ufe0f")
        return true
    }
}

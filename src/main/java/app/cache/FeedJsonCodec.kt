/*
 * Converts cached card feeds and theme payloads to and from JSON strings with Moshi. Each type has
 * its own adapter, built once in the companion object from a Moshi instance with the SingleToArray
 * adapter factory registered. Every method returns null for a null input without touching its
 * adapter.
 */
package app.cache

import com.torradex.actioncards.feed.data.model.CardFeed
import com.torradex.actioncards.feed.data.model.ThemePayload
import com.torradex.actioncards.feed.lib.SingleToArray
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

internal class FeedJsonCodec {

    companion object {
        private val cardFeedAdapter: JsonAdapter<CardFeed> =
            Moshi.Builder().add(SingleToArray.SingleToArrayJsonAdapter.FACTORY).build()
                .adapter(CardFeed::class.java)

        private val themePayloadAdapter: JsonAdapter<ThemePayload> =
            Moshi.Builder().add(SingleToArray.SingleToArrayJsonAdapter.FACTORY).build()
                .adapter(ThemePayload::class.java)
    }

    fun cardFeedToJson(feed: CardFeed?): String? = feed?.let { cardFeedAdapter.toJson(it) }

    /**
     * Moshi's fromJson also returns null for a JSON literal null and throws on malformed input,
     * and neither case is caught here.
     */
    fun cardFeedFromJson(json: String?): CardFeed? = json?.let { cardFeedAdapter.fromJson(it) }

    fun themePayloadToJson(payload: ThemePayload?): String? =
        payload?.let { themePayloadAdapter.toJson(it) }

    fun themePayloadFromJson(json: String?): ThemePayload? =
        json?.let { themePayloadAdapter.fromJson(it) }
}

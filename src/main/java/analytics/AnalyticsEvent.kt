package analytics

import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext

/**
 * An analytics event as the React Native bridge reads it from the host's session listener
 * ([AnalyticsEvent2] is one).
 */
interface AnalyticsEvent {
    val eventId: String
    val timestamp: String
    val eventType: AnalyticsEventType
    val endUserId: String
    val properties: Properties?
    val cardContext: CardContext?
    val sdkContext: SdkContext
    /** The stream's length, visible length and display mode. */
    val streamInfo: StreamContext?
    /** For a card-feed-updated event: the number of cards in the feed. */
    val cardCount: Int?
}

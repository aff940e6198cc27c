package analytics

import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.EventContext
import com.torradex.actioncards.analytics.model.HostContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext

/**
 * An analytics event as the host's listener receives it (see AnalyticsEvent.toEventModel).
 */
data class AnalyticsEvent2(
    val eventName: AnalyticsEventType,
    val userId: String,
    val properties: Properties? = null,
    val streamContext: StreamContext? = null,
    val cardContext: CardContext? = null,
    val eventContext: EventContext = EventContext(),
    val hostContext: HostContext? = null,
    val sdkContext: SdkContext,
    val identifier: String = "",
    val timestamp: String = "",
    /** For a card-feed-updated event: the number of cards in the feed. */
    val cardCount: Int? = null,
)

package analytics

import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.EventContext
import com.torradex.actioncards.analytics.model.HostContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext
import org.threeten.bp.Clock
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import java.util.UUID

/**
 * An analytics event as the host's listener receives it (see AnalyticsEvent.toEventModel).
 * One built without an id or timestamp gets a new random id and the current UTC time, as the
 * stored and sent events do.
 */
data class AnalyticsEvent2(
    val eventName: AnalyticsEventType,
    val userId: String,
    override val properties: Properties? = null,
    val streamContext: StreamContext? = null,
    override val cardContext: CardContext? = null,
    val eventContext: EventContext = EventContext(),
    val hostContext: HostContext? = null,
    override val sdkContext: SdkContext,
    val identifier: String = UUID.randomUUID().toString(),
    override val timestamp: String = ZonedDateTime.now(Clock.systemUTC())
        .truncatedTo(ChronoUnit.SECONDS)
        .format(DateTimeFormatter.ISO_DATE_TIME),
    /** For a card-feed-updated event: the number of cards in the feed. */
    override val cardCount: Int? = null,
) : AnalyticsEvent {
    override val eventId: String get() = identifier
    override val eventType: AnalyticsEventType get() = eventName
    override val endUserId: String get() = userId
    override val streamInfo: StreamContext? get() = streamContext
}

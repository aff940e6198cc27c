package events

import analytics.CardActionSource
import com.torradex.actioncards.feed.data.model.Card
import org.threeten.bp.ZonedDateTime

/**
 * The outcome of a card action (submit, dismiss or snooze) on a card, with where the user started
 * it and, for a snooze, the time the card comes back. The card feed code knows it as
 * FeedActionResult (CardActionResult), with Succeeded for Ready and AuthFailed for Loading.
 */
sealed class EventDispatcher(val card: Card, val source: CardActionSource, val time: ZonedDateTime?) {
    /** The server took the action. */
    class Ready(card: Card, source: CardActionSource, time: ZonedDateTime? = null) : EventDispatcher(card, source, time)

    /** The server refused the action, or it could not be sent. */
    class Failed(card: Card, source: CardActionSource, time: ZonedDateTime? = null) : EventDispatcher(card, source, time)

    /** The action is still waiting for an authentication token, which could not be had yet. */
    class Loading(card: Card, source: CardActionSource, time: ZonedDateTime? = null) : EventDispatcher(card, source, time)

    typealias Succeeded = Ready
    typealias AuthFailed = Loading

    // The names the card feed's toasts use: an action that could not get a token is offline.
    typealias Success = Ready
    typealias Offline = Loading
    typealias Error = Failed
}

package app.identity

import com.torradex.actioncards.feed.data.model.Card

/**
 * Represents an action performed on a card.
 */
sealed class CardAction(val card: Card) {
    /**
     * Action carrying only the card.
     */
    class PlainCardAction(card: Card) : CardAction(card)

    /**
     * Delay is in milliseconds.
     */
    class DelayedCardAction(card: Card, val delayMillis: Long) : CardAction(card)

    /**
     * An action that carries additional values.
     */
    class DataCardAction(card: Card, val values: Map<String, Any?>) : CardAction(card)
}

package meltevex.global

/** What caused a card feed result: the operation field of a [FeedOperationResult]. */
sealed class CardFeedUpdateSource : FeatureFlags() {
    /** A scheduled refresh of a registered container. */
    object Accepted : CardFeedUpdateSource()

    /** A card action of the user (submit, dismiss, snooze). */
    object UserAction : CardFeedUpdateSource()

    /** A fetch from the server, or a failure to reach it. */
    object Remote : CardFeedUpdateSource()

    /** An update or a state change of the WebSocket. */
    object Websocket : CardFeedUpdateSource()

    /** A load the card feed screen asked for (on resume, pull to refresh or retry). */
    object Default : CardFeedUpdateSource()

    /** A refresh the screen's timer asked for while cards are shown. */
    object Refresh : CardFeedUpdateSource()

    /** The stored feed shown again without a request. */
    object Local : CardFeedUpdateSource()
}

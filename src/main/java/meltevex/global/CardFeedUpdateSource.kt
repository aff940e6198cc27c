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
}

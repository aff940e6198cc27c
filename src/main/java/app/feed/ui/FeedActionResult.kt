package app.feed.ui

/** The outcome of a card action, under the name the card feed actions give it. */
typealias FeedActionResult = events.EventDispatcher

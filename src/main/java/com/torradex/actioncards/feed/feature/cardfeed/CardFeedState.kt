package com.torradex.actioncards.feed.feature.cardfeed

/**
 * isVisible is true only for Loading, Empty and Offline; every other state reports false.
 */
sealed class CardFeedState(val isVisible: Boolean) {
    object Idle: CardFeedState(false)
    object Hidden : CardFeedState(false)
    class Loading(val isSelected: Boolean, val isEnabled: Boolean) : CardFeedState(true)
    object Ready: CardFeedState(false)
    object Refreshing : CardFeedState(false)
    object Loaded : CardFeedState(false)
    object Error: CardFeedState(false)
    class Empty(val isSelected: Boolean, val isEnabled: Boolean) : CardFeedState(true)
    object Offline: CardFeedState(true)
}

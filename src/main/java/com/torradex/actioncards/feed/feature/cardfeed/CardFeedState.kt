package com.torradex.actioncards.feed.feature.cardfeed

/**
 * isVisible is true only for Loading, Empty and Offline; every other state reports false.
 */
sealed class CardFeedState(val isVisible: Boolean) {
    object Idle: CardFeedState(false)
    class Hidden(val isSelected: Boolean, val isEnabled: Boolean) : CardFeedState(false)
    object Loading : CardFeedState(true)
    object Ready: CardFeedState(false)
    object Refreshing : CardFeedState(false)
    object Loaded : CardFeedState(false)
    object Error: CardFeedState(false)
    class Empty(val isSelected: Boolean, val isEnabled: Boolean) : CardFeedState(true)
    object Offline: CardFeedState(true)

    // The states the view model posts for a refresh in progress, a new list after a refresh, and
    // failures: of the first load (DataError, Failed) or of a later refresh (RefreshDataError,
    // RefreshFailed); NoConnection when the device is offline.
    object Updating : CardFeedState(false)
    class Updated(val isRefresh: Boolean) : CardFeedState(false)
    object DataError : CardFeedState(false)
    object RefreshDataError : CardFeedState(false)
    object Failed : CardFeedState(false)
    object RefreshFailed : CardFeedState(false)
    object NoConnection : CardFeedState(false)

    /** Whether the state comes with a new card list: Hidden (cards) and Empty (none). */
    val updatesList: Boolean
        get() = this is Hidden || this is Empty
}

/** Loaded is posted for a first load, never for a refresh. */
val CardFeedState.Loaded.isRefresh: Boolean
    get() = false

fun CardFeedState.Loaded.isSelected() = false

fun CardFeedState.Refreshing.isSelected() = false

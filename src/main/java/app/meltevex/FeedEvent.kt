package app.meltevex

import com.torradex.actioncards.feed.ui.common.ModalMarker

/**
 * Reload and Resume are posted, but MelteVexFragment.handleEvent ignores them.
 */
sealed class FeedEvent : ModalMarker {
    object ShowPlaceholder : FeedEvent()
    object Reload : FeedEvent()
    object Resume : FeedEvent()
    object ShowIdle : FeedEvent()
    object ShowCardFeed : FeedEvent()
}

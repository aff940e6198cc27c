/*
 * Defines the states the host view model posts for the card feed to act on: a refresh, a
 * runtime-variable refresh, a filter by card id and position, a pause and an idle signal. Only the
 * filter carries data; the others are singletons.
 */
package app.meltevex

sealed class CardFeedUpdateEvent {
    object UpdateRequested : CardFeedUpdateEvent() {
        override fun toString() = "\uD83C\uDFC3MELTEVEXCardFeedUpdateEvent.UpdateRequested"
    }

    object RuntimeUpdateRequested : CardFeedUpdateEvent() {
        override fun toString() = "\uD83C\uDFC3 UpdateRuntimeVariablesRequested.UpdateRequested"
    }

    class OnFilterByIdRequested(val id: String, val position: Int) : CardFeedUpdateEvent() {
        override fun toString() = "\uD800\uDD33 MELTEVEXCardFeedUpdateEvent.OnFilterByIdRequested"
    }

    object OnPause : CardFeedUpdateEvent() {
        override fun toString() = "\uD83E\uDDCDAACSDKCardFeedUpdateEvent.onPause"
    }

    object Idle : CardFeedUpdateEvent() {
        override fun toString() = "\uD83E\uDDCDAACSDKCardFeedUpdateEvent.Idle"
    }

}

package analytics

/**
 * Where the user started a card action; sent as the "source" property of analytics events.
 */
enum class CardActionSource {
    swipeMenu,
    cardButton,
    overflowMenu,
    videoPreview,
}

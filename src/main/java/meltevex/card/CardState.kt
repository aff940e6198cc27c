package meltevex.card

/**
 * Where a card stands in its lifecycle on the device. A card read from the feed is Active.
 */
enum class CardState {
    Active,
    Dismissing,
    Dismissed,
    Snoozing,
    Snoozed,
    Completing,
    Completed,
    SingleStepCompleted,
}

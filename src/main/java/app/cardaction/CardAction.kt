package app.cardaction

/** What happened to a card in a stream container, as its card event listener is told. */
enum class CardAction {
    Submitted,
    Dismissed,
    Snoozed,
    SubmitFailed,
    DismissFailed,
    SnoozeFailed,
    VotedUseful,
    VotedNotUseful,
}

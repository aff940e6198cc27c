package app.identity

/**
 * Represents the result of a card action.
 */
sealed class CardResult {
    /**
     * Singletons, so results can be matched with is or ==.
     */
    object LoadingResult : CardResult()
    object ReadyResult : CardResult()
    object FailedResult : CardResult()
}

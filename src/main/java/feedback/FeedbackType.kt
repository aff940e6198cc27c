package feedback

/**
 * The reason a user gives when voting a card down; sent as the "reason" property.
 */
enum class FeedbackType {
    NotRelevant,
    TooOften,
    Other,
}

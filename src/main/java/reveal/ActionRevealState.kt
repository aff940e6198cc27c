package reveal

/** Where a card's swipe surface stands: closed, fully open on its actions, or in between. */
enum class ActionRevealState { Open, Closed, Middle }

package app.identity

/** Whether the cards of a container show an action button. */
enum class ActionButtonMode { WITHOUT_ACTION_BUTTON, WITH_ACTION_BUTTON }

typealias AACActionButtonMode = ActionButtonMode

/** The voting buttons a card offers. */
enum class VotingOption { None, Useful, NotUseful }

/** Parts of a stream container's interface that can be switched on. */
enum class StreamOption

/**
 * What a card's link or submit button hands to the container's card and dismiss listeners: the
 * card, its container and the button's payload.
 */
class CardAction2(
    val cardInstanceId: String,
    val streamContainerId: String,
    val payload: Map<String, Any?> = emptyMap(),
)

typealias CardContext = CardAction2

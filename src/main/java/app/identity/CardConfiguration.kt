/*
 * Holds the mutable settings a card stream container is built with: feed titles and text labels,
 * colors, timing, voting choices and host callbacks. Several properties below are aliases with no
 * storage of their own that read and write another property, so a value set through either name is
 * seen through both. The poll interval is adjusted on every read, and that adjustment also applies
 * to reads through its alias.
 */
package app.identity

import android.graphics.Color
import android.view.View
import app.card.CardFilter
import app.cardaction.CardAction
import meltevex.card.ResolvableCard
import com.torradex.actioncards.sdk.AACInterfaceStyle
import java.util.EnumSet

/**
 * Every constructor argument has a default, so a bare CardConfiguration() is valid; pollInterval
 * is a plain parameter here that only seeds the property of the same name.
 */
class CardConfiguration (
    var cardFeedTitle: String = "Cards",
    var timeoutMillis: Long = 5000,
    var showLoading: Boolean = false,
    var description: String? = null,
    var presentationStyle: ActionButtonMode = ActionButtonMode.WITHOUT_ACTION_BUTTON,
    pollInterval: Long = 15000,
    var maxCards: Int = -1,
    private var titleColor: Int = Color.BLACK,
    var cardColor: Int = Color.parseColor("#80000000"),
    var textColor: Int = Color.BLACK,
    var buttonColor: Int = Color.BLACK,
    var dividerColor: Int = Color.BLACK,
    var headerText: String? = null,
    var footerText: String? = null,
    var infoText: String? = null,
    var closeable: Boolean = true,
    var actionLabel: String? = null,
    var cancelLabel: String? = null,
    var confirmLabel: String? = null,
    var skipLabel: String? = null,
    var votingEnabled: Boolean = true,
    var cardVotingOptions: EnumSet<VotingOption> = EnumSet.of(VotingOption.None),
    var likeLabel: String? = null,
    var dislikeLabel: String? = null,
    var hintText: String? = null,
    var helpText: String? = null,
    var closeText: String? = null,
    var doneText: String? = null,
    var interfaceStyle: AACInterfaceStyle = AACInterfaceStyle.AUTOMATIC,
    val darkMode: Boolean = true,
) {
    var pollInterval: Long = pollInterval
        get() {
            // The stored field keeps whatever was set and only the read is adjusted, e.g. 500 and
            // -20 read as 1000 while 0 and 15000 read unchanged.
            if (field in Long.MIN_VALUE..-1 || field in 1..999) {
                return 1000     // negative or sub-second poll intervals are raised to 1 second; 0 is kept
            }
            return field
        }
    var viewCallback: (View) -> Any = {}
    var emptyTitle: String? = null
        private set
    var emptySubtitle: String? = null
        private set
    /**
     * Receives the cards to resolve and a callback to hand back the resolved list; null means none
     * is set, and cardResolver reads and writes this same field.
     */
    var feedLoader: ((List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit)? = null
    var resultListener: ((CardAction) -> Unit)? = null
    var cardListener: (cardAction: CardAction2) -> Any = {}
    var dismissListener: (cardAction: CardAction2) -> Any = {}
    var actions: List<CardFilter>? = null
    var badgeCount: Int? = null
        private set

    // The names the stream container reads the values above by.
    var filters: List<CardFilter>?
        get() = actions
        set(value) {
            actions = value
        }
    var cardResolver: ((List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit)?
        get() = feedLoader
        set(value) {
            feedLoader = value
        }
    var cardEventListener: ((CardAction) -> Unit)?
        get() = resultListener
        set(value) {
            resultListener = value
        }
    var containerTitle: String
        get() = cardFeedTitle
        set(value) {
            cardFeedTitle = value
        }
    var refreshInterval: Long
        get() = pollInterval
        set(value) {
            // Writes through pollInterval, so setting refreshInterval to 300 reads back as 1000.
            pollInterval = value
        }
    var descriptionText: String?
        get() = description
        set(value) {
            description = value
        }

    var titleText: String? = null
    var subtitleText: String? = null
    var loadingText: String? = null
    var errorText: String? = null
    var refreshEnabled: Boolean = true
    var animationsEnabled: Boolean = true
    /**
     * Starts as an empty, mutable set of StreamOption values.
     */
    var options: EnumSet<StreamOption> = EnumSet.noneOf(StreamOption::class.java)
    var backgroundColor: Int? = null

    /** Whether the container sends its analytics events; when off they only reach the host's listener. */
    var isEnabled: Boolean = true
}

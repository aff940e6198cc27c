package app.feed.ui

import app.renderer.ComponentLayoutRenderer
import androidx.recyclerview.widget.DiffUtil
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardActionType
import com.torradex.actioncards.feed.data.model.CardView
import com.torradex.actioncards.feed.data.model.CardVoteAction
import com.torradex.actioncards.feed.data.model.LayoutNode

/** What the card list asks its owner to do with a card. */
interface ActionHandler {
    fun dismiss(card: Card, fromSwipe: Boolean)

    fun snooze(card: Card, fromSwipe: Boolean)

    fun vote(card: Card, positive: Boolean)

    /** The card's leaving animation has got far enough for it to leave the list. */
    fun onCardAnimated(card: Card)
}

/** The entries of a card's menu. */
enum class ThemeCategory { NONE, DISMISS, SNOOZE, VOTING_USEFUL, VOTING_NOT_USEFUL }

/** Cards are the same item when their instance matches (Card.equals), and unchanged when their fields are. */
class CardDiffCallback : DiffUtil.ItemCallback<Card>() {
    override fun areItemsTheSame(oldItem: Card, newItem: Card): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Card, newItem: Card): Boolean =
        oldItem.instance == newItem.instance && oldItem.metadata == newItem.metadata &&
            oldItem.defaultView.nodes == newItem.defaultView.nodes && oldItem.runtimeVariables == newItem.runtimeVariables
}

// The card model and the renderer under the names the list code reads them by.

/** An action is offered in a card's menu when its overflow entry is on. */
val CardActionType.isPresent: Boolean
    get() = overflow

/** An action can be swiped to when its swipe is on. */
val CardActionType.isEnabled: Boolean
    get() = swipe

val CardVoteAction.isPresent: Boolean
    get() = overflow

val CardView.children: List<LayoutNode>
    get() = nodes

val ComponentLayoutRenderer.themeManager: ThemeStyler
    get() = getThemeManager()

package viewmodel

import androidx.lifecycle.ViewModel
import app.identity.StreamContainer
import app.identity.VotingOption
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardActions

/**
 * The overflow sheet's state: which of a card's actions its overflow menu offers, and the labels
 * and voting options its stream container sets (none when the container is gone).
 */
class CardActionsViewModel(
    val theme: ThemeStyler,
    actions: CardActions,
    container: StreamContainer?,
) : ViewModel() {

    class Action(val enabled: Boolean)

    class Actions(val voteUseful: Action, val voteNotUseful: Action, val remindMe: Action, val dismiss: Action)

    class Configuration(
        val votingUsefulTitle: String?,
        val votingNotUsefulTitle: String?,
        val votingOptions: Set<VotingOption>,
        val remindMeTitle: String?,
    )

    val cardActions = Actions(
        Action(actions.voteUp.overflow),
        Action(actions.voteDown.overflow),
        Action(actions.snooze.overflow),
        Action(actions.dismiss.overflow),
    )

    val configuration = Configuration(
        container?.configuration?.likeLabel,
        container?.configuration?.dislikeLabel,
        container?.configuration?.cardVotingOptions ?: emptySet(),
        container?.reminder,
    )
}

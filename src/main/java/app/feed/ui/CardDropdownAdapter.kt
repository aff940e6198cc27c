/*
 * Builds a card's overflow menu as a fixed list of label, icon resource and category triples,
 * decided once at construction from the stream container's voting features and the card's overflow
 * action flags. getView always returns the same inflated closed-spinner layout and restyles the
 * parent spinner's popup background. getDropDownView turns each entry into a blank view, a divider
 * or a themed icon-and-label row. Entry 0 is a spacer that isEnabled rejects, so it can never be
 * selected.
 */
package app.feed.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.R
import app.identity.StreamContainer
import app.identity.VotingOption
import app.style.model.BackgroundColorName
import app.style.model.BorderColorName
import app.style.model.ButtonVariantStyle
import app.style.model.ComponentType
import app.style.model.TextRole
import app.style.model.TypographyStyle as TextStyle
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardActions
import com.torradex.actioncards.feed.ui.views.CardDropdownSpinner

/**
 * Adapter to populate the card dropdown with available actions.
 */
class CardDropdownAdapter(
    private val context: Context,
    private val theme: ThemeStyler,
    private val aacStreamContainer: StreamContainer,
    private val actions: CardActions?,
) : BaseAdapter() {

    /**
     * NONE entries carry an empty label and an id of -1, and they render as the spacer or a
     * divider rather than as rows.
     */
    private val menuOptions = mutableListOf<Triple<String, Int, ThemeCategory>>()

    init {
        // Labels supplied by the stream container take precedence over the default string
        // resources.
        val reminder = aacStreamContainer.reminder ?: context.getString(R.string.aac_remind_me)
        val votingUseful = aacStreamContainer.votingUseful ?: context.getString(R.string.aac_voting_useful)
        val votingNotUseful = aacStreamContainer.votingNotUseful ?: context.getString(R.string.aac_voting_not_useful)

        val dismissAction = actions?.dismiss?.overflow == true
        val snoozeAction = actions?.snooze?.overflow == true
        val voteUpAction = actions?.voteUp?.overflow == true
        val voteDownAction = actions?.voteDown?.overflow == true
        val featureVoteUp = aacStreamContainer.features.contains(VotingOption.Useful)
        val featureVoteDown = aacStreamContainer.features.contains(VotingOption.NotUseful)

        // A vote option appears if the stream enables that voting feature or the card marks that
        // vote as an overflow action.
        val showVoteUp = featureVoteUp || voteUpAction
        val showVoteDown = featureVoteDown || voteDownAction

        // add a spacer
        menuOptions.add(Triple("", -1, ThemeCategory.NONE))

        // For example, with only the useful feature and a dismiss overflow, the list is spacer,
        // useful, divider, dismiss, which is four entries.
        if (showVoteUp) menuOptions.add(Triple(votingUseful, R.drawable.voting_useful, ThemeCategory.VOTING_USEFUL))
        if (showVoteDown) menuOptions.add(Triple(votingNotUseful, R.drawable.voting_not_useful, ThemeCategory.VOTING_NOT_USEFUL))

        // add a divider
        if (showVoteUp || showVoteDown) menuOptions.add(Triple("", -1, ThemeCategory.NONE))

        if (snoozeAction) menuOptions.add(Triple(reminder, R.drawable.snooze, ThemeCategory.SNOOZE))
        if (dismissAction) menuOptions.add(Triple(context.getString(R.string.dismiss), R.drawable.dismiss, ThemeCategory.DISMISS))
    }

    override fun getCount(): Int = menuOptions.size

    override fun getItem(position: Int): Any = menuOptions[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        (parent as CardDropdownSpinner).let {
            // The parent must be a CardDropdownSpinner, or the cast throws. The popup background
            // is rebuilt with the sheet radius and colour on every getView call.
            it.setPopupBackgroundDrawable((ResourcesCompat.getDrawable(context.resources, R.drawable.popup_background,  null) as GradientDrawable).apply {
                cornerRadius = theme.getBorderRadius(ButtonVariantStyle.sheet)
                setColor(theme.getBackgroundColor(BackgroundColorName.sheet))
            })
        }
        // The closed spinner shows the same layout for every position, and no item data is bound
        // to it.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.aac_card_dropdown, null)
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        // Only the leading spacer is disabled; later NONE dividers still report as enabled.
        return position != 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        // Position 0 becomes a bare View with no content.
        if (item !is Triple<*, *, *> || position == 0) {
            return View(context)
        }
        // The cast holds because menuOptions only ever stores triples of this shape.
        val dropdownOption = item as Triple<String, Int, ThemeCategory>
        // Past position 0, a NONE entry is the divider between the vote group and the action
        // group.
        if (dropdownOption.third == ThemeCategory.NONE) {
            val dividerView = LayoutInflater.from(context).inflate(R.layout.dropdown_divider, null)
            dividerView.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.sheet))
            dividerView.findViewById<View>(R.id.divider).setBackgroundColor(theme.getBorderColor(BorderColorName.sheetItemDivider))
            return dividerView
        }
        // Rows are inflated fresh on each call, and convertView is not reused.
        val itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_item, null)
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val labelView = itemView.findViewById<TextView>(R.id.label)
        icon.setImageResource(dropdownOption.second)
        // mutate keeps the tint from being shared with other users of the same drawable resource.
        icon.drawable.mutate().setColorFilter(theme.getIconColor(ComponentType.sheetItem), PorterDuff.Mode.SRC_IN)
        theme.applyTextStyling(labelView, TextStyle.sheetItem, TextRole.sheetItem, false)
        labelView.text = dropdownOption.first
        return itemView
    }
}

/*
 * Shows a bottom sheet of actions for one card: vote useful, vote not useful, remind me later and
 * dismiss. newInstance packs the theme, container id and card actions into the fragment arguments,
 * and the view model reads them back lazily on first use. onViewCreated builds up to two action
 * groups from the view model's configuration and card actions, then hands them to
 * ModalActionAdapter. Each action reports to the host activity, which must implement
 * ModalCardActionOverlay, and then dismisses the sheet. Every dismissal, whether from an action or
 * not, ends in onDismissCallback.
 */
package com.torradex.actioncards.feed.feature.overlay

import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torradex.actioncards.feed.data.model.CardActions
import com.torradex.actioncards.feed.ui.common.ActionGroup
import com.torradex.actioncards.feed.ui.common.ModalAction
import com.torradex.actioncards.feed.ui.common.ModalActionAdapter
import com.torradex.actioncards.feed.ui.common.ModalItem
import com.torradex.actioncards.feed.ui.common.ModalSeparator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import meltevex.global.KoinComponentHost
import meltevex.global.ListViewLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.R
import app.style.model.BackgroundColorName
import app.style.model.BorderColorName
import app.style.model.ThemeStyler
import viewmodel.CardActionsViewModel
import app.identity.VotingOption

class CardActionsSheet : BottomSheetDialogFragment(),
    KoinComponentHost {

    /**
     * The argument lookup runs only when viewModel is first read. Without arguments,
     * requireArguments throws IllegalStateException, so the sheet must be built through
     * newInstance.
     */
    val viewModel: CardActionsViewModel by viewModel {
        parametersOf(
            requireArguments().getParcelable<ThemeStyler>(ARG_THEME),
            requireArguments().getString(ARG_CONTAINER_ID),
            requireArguments().getParcelable<CardActions>(ARG_CARD_ACTIONS)
        )
    }

    /**
     * Called when the sheet is dismissed
     */
    var onDismissCallback: () -> Unit = {}

    private var binding: ListViewLayoutBinding? = null
    /**
     * Valid only between onCreateView and teardown; reading it while binding is null throws
     * NullPointerException.
     */
    private val requireBinding: ListViewLayoutBinding get() = binding!!
    /**
     * The cast throws ClassCastException when the host activity does not implement
     * ModalCardActionOverlay or the sheet is detached, so this is read only inside the action
     * lambdas.
     */
    private val requireOverlay: ModalCardActionOverlay get() = activity as ModalCardActionOverlay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListViewLayoutBinding.inflate(layoutInflater, container, false)
        return requireBinding.root
    }

    /**
     * The view's parent is used because BottomSheetBehavior.from needs a view whose layout params
     * carry the behavior; given any other view it throws IllegalArgumentException.
     */
    override fun onStart() {
        super.onStart()

        // Expand the sheet on show
        BottomSheetBehavior.from(requireView().parent as View).setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val groups = ArrayList<ActionGroup>()
        val list0 = ArrayList<ModalItem>()

        // Prepare labels
        val upLabel = viewModel.configuration.votingUsefulTitle ?: getString(R.string.aac_voting_useful)
        val downLabel = viewModel.configuration.votingNotUsefulTitle ?: getString(R.string.aac_voting_not_useful)

        // Determine which voting actions are shown
        val usefulEnabled = viewModel.cardActions.voteUseful.enabled
        val notUsefulEnabled = viewModel.cardActions.voteNotUseful.enabled
        // Either source turns a vote on. For example, votingOptions holding only NotUseful with
        // voteUseful enabled still shows both votes.
        val showUp = viewModel.configuration.votingOptions.contains(VotingOption.Useful) || usefulEnabled
        val showDown = viewModel.configuration.votingOptions.contains(VotingOption.NotUseful) || notUsefulEnabled

        // Set up items
        if (showUp) {
            // Useful is added before not useful, so the two votes always appear in that order.
            list0.add(
                ModalAction(
                    R.drawable.aac_ic_voting_useful,
                    upLabel,
                    {
                        // true marks the card useful; the sheet closes right after reporting.
                        requireOverlay.setFeedbackResult(true)
                        dismiss()
                    }
                )
            )
        }

        if (showDown) {
            list0.add(
                ModalAction(
                    R.drawable.aac_ic_voting_not_useful,
                    downLabel,
                    {
                        requireOverlay.setFeedbackResult(false)
                        dismiss()
                    }
                )
            )
        }

        // Add a separator to the first list-group if necessary
        if (showUp || showDown) {
            // The divider closes the voting group so it is set apart from the reminder and dismiss
            // actions.
            val separatorColor = viewModel.theme.getBorderColor(BorderColorName.sheetItemDivider)
            list0.add(ModalSeparator(separatorColor))
        }

        val list1 = ArrayList<ModalItem>()

        // Enable the "remind me later" action, if it is enabled for the card
        if (viewModel.cardActions.remindMe.enabled) {
            val reminderLabel = viewModel.configuration.remindMeTitle ?: getString(R.string.aac_remind_me)

            list1.add(
                ModalAction(
                    R.drawable.aac_ic_remind_me,
                    reminderLabel,
                    {
                        requireOverlay.snoozeCard()
                        dismiss()
                    }
                )
            )
        }

        // Enable the "Dismiss" action, if it is enabled for the card
        if (viewModel.cardActions.dismiss.enabled) {
            val iconRes = R.drawable.aac_ic_dismiss
            val label = getString(R.string.aac_dismiss)

            // Unlike the other actions, the dismiss label has no configuration override and always
            // comes from the string resource.
            list1.add(ModalAction(iconRes, label) {
                requireOverlay.dismissCard()
                dismiss()
            })
        }

        // Only show the first list-group if it isn't empty
        if (list0.size > 0) {
            // With both votes hidden, the adapter gets a single group.
            groups.add(ActionGroup(list0))
        }

        // The second group is added even when neither remind me nor dismiss is enabled.
        groups.add(ActionGroup(list1))
        requireBinding.listView.adapter = ModalActionAdapter(requireContext(), groups, viewModel.theme)
        val background = requireContext().getDrawable(R.drawable.aac_sheet_background)
        // SRC_IN keeps the drawable's shape and replaces its colour with the theme's sheet colour.
        // If getDrawable returns null, the view's background is cleared.
        background?.setColorFilter(viewModel.theme.getBackgroundColor(BackgroundColorName.sheet), PorterDuff.Mode.SRC_IN)
        view.background = background
    }

    override fun getTheme() = R.style.aac_bottom_sheet_theme

    override fun onDismiss(dialog : DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the platform dismissal, including when an action's dismiss() closed the
        // sheet.
        onDismissCallback()
    }

    companion object {
        // Parameter definitions
        private const val ARG_THEME = "THEME_MANAGER"
        private const val ARG_CONTAINER_ID = "CONTAINER_ID"
        private const val ARG_CARD_ACTIONS = "CARD_ACTIONS"

        /**
         * Only parcelable and string values go into the Bundle, so they can be restored after the
         * fragment is recreated.
         */
        fun newInstance(theme: ThemeStyler, containerId: String, cardActions: CardActions): CardActionsSheet {
            val f = CardActionsSheet()
            val args = Bundle()
            args.putParcelable(ARG_THEME, theme)
            args.putString(ARG_CONTAINER_ID, containerId)
            args.putParcelable(ARG_CARD_ACTIONS, cardActions)
            f.arguments = args
            return f
        }
    }
}

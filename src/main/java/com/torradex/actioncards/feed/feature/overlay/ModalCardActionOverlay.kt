/*
 * Hosts a card actions bottom sheet inside an otherwise empty activity and reports the chosen
 * action back to the launching screen. createIntent passes the card feed context, from which the
 * view model is built, and onCreate shows the sheet only when that context has an action intent.
 * Dismissing the sheet starts a timer that finishes the activity after a short delay. Any result
 * set beforehand by dismissCard, setFeedbackResult or snoozeCard is delivered at that point.
 */
package com.torradex.actioncards.feed.feature.overlay

import meltevex.global.EmptyStateBinding
import meltevex.global.KoinComponentHost
import com.torradex.actioncards.feed.data.model.CardFeedContext
import overlay.OverlayAction
import modal.ModalCardViewModel
import android.app.Activity
import app.feed.util.actionIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Timer
import java.util.TimerTask

private const val DISMISS_ANIMATION_TIMER_NAME = "DismissAnimation"
/**
 * The delay, in milliseconds, between the sheet's dismiss callback and finishing the activity.
 */
private const val MODAL_DISMISS_ANIMATION_DELAY = 200L

class ModalCardActionOverlay : AppCompatActivity(), KoinComponentHost {

    private val viewModel: ModalCardViewModel by viewModel {
        parametersOf(intent.getParcelableExtra<Parcelable>("cardFeedContext") as CardFeedContext)
    }

    private var _binding: EmptyStateBinding? = null
    /**
     * Throws if read before onCreate inflates the layout, which is why the early-finish path
     * returns before reaching it.
     */
    private val binding: EmptyStateBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finish when there is no action intent
        if (viewModel.cardFeedContext.actionIntent.isEmpty()) {
            // Return after finish() so the layout is not inflated and the sheet is not shown.
            finish()
            return
        }

        _binding = EmptyStateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Load and show modal
        showModal()
    }

    /**
     * Load, setup and show modal card menu
     */
    private fun showModal() {
        val fragment = CardActionsSheet.newInstance(
            containerId = viewModel.sheetContext,
            cardActions = viewModel.cardFeedContext.cardActions,
            theme = viewModel.styleElements
        )
        fragment.show(supportFragmentManager, "showModal")
        // Subscribe to dismiss events on the menu
        fragment.onDismissCallback = {
            // Finish this activity after menu dismiss animation
            val timer = Timer(DISMISS_ANIMATION_TIMER_NAME, false)
            timer.schedule(object : TimerTask() {
                // Runs on the timer's own background thread. Cancelling the timer ends that
                // non-daemon thread once this single task is done.
                override fun run() {
                    timer.cancel()
                    finish()
                }
            }, MODAL_DISMISS_ANIMATION_DELAY)
        }
    }

    /**
     * Helper to set action
     */
    fun dismissCard() {
        // Only sets the result, which reaches the caller when the activity finishes. A later call
        // to any of the three result setters replaces it.
        val intent = Intent()
        intent.putExtra("modalAction", OverlayAction.dismiss)
        intent.putExtra("cardId", viewModel.cardId)
        setResult(Activity.RESULT_OK, intent)
    }

    fun setFeedbackResult(useful: Boolean) {
        // true maps to feedbackPositive and false to feedbackNegative; the extras otherwise match
        // dismissCard.
        val action = if (useful) OverlayAction.feedbackPositive else OverlayAction.feedbackNegative
        val intent = Intent()
        intent.putExtra("modalAction", action)
        intent.putExtra("cardId", viewModel.cardId)
        setResult(Activity.RESULT_OK, intent)
    }

    fun snoozeCard() {
        val intent = Intent()
        intent.putExtra("modalAction", OverlayAction.snooze)
        intent.putExtra("cardId", viewModel.cardId)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Intent factory for launching this Activity
     */
    companion object IntentFactory {
        fun createIntent(context: Context, cardFeedContext: CardFeedContext): Intent {
            val bundle = Bundle()

            val intent = Intent(
                context,
                ModalCardActionOverlay::class.java
            )
            // Don't animate transitions
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

            bundle.putParcelable("cardFeedContext", cardFeedContext)
            intent.putExtras(bundle)
            return intent
        }
    }
}

/*
 * Shows a themed form with a date picker and a time picker and returns the chosen moment to the
 * caller as an activity result. createIntent parcels a CardFeedContext, which becomes the view
 * model's parameter. onCreate restores the StateManager, inflates the layout and calls setUpViews,
 * which builds the ComponentLayoutRenderer. onStart then renders both pickers through that
 * renderer, which is why setup must come first. The done button reads the picker values back, and
 * the result is set only when the moment lies in the future.
 */
package com.torradex.actioncards.feed.feature.snooze

import app.style.model.BackgroundColorName
import app.style.model.ShadowType
import app.style.model.SurfaceType
import app.style.model.TextRole
import app.style.model.TypographyStyle

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.data.model.LayoutNode

import app.feed.util.CardAnalyticsItem
import app.renderer.ComponentLayoutRenderer
import meltevex.global.MELTEVEXGlobal
import meltevex.global.FeedRemoteApi
import meltevex.global.KoinComponentHost
import meltevex.global.ToastBinding

import java.util.Calendar

import kotlin.math.ceil

import com.squareup.picasso.Picasso

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

import state.StateManager
import app.feed.util.identifier
import app.feed.util.snoozeTitle
import app.feed.util.statusBarColor

class SnoozeActivity : AppCompatActivity(), KoinComponentHost {

    companion object {
        /**
         * The extra key must match the one the view model reads below, or the view model gets no
         * context.
         */
        fun createIntent(context: Context, cardFeedContext: CardFeedContext): Intent {
            val bundle = Bundle()
            return Intent(context, SnoozeActivity::class.java).also {
                bundle.putParcelable("cardFeedContext", cardFeedContext)
                it.putExtras(bundle)
            }
        }
    }

    /**
     * If the extra is missing, the null is cast to a non-null type and this lazy initialisation
     * throws on first access.
     */
    private val viewModel: CardAnalyticsItem by viewModel {
        parametersOf(intent.getParcelableExtra<CardFeedContext>(
            "cardFeedContext"
        ) as CardFeedContext)
    }

    /**
     * This is a var so a saved instance can replace it, and that must happen before setUpViews
     * hands it to the renderer.
     */
    private var stateManager = StateManager()
    private lateinit var componentLayoutRenderer: ComponentLayoutRenderer
    private lateinit var binding: ToastBinding

    private fun onDoneClicked(view: View) {
        viewModel.onCloseRequested()
        finish()
    }

    private fun onSnoozeClicked(view: View) {
        submitSnooze()
    }

    private fun createDatePickerNode(): LayoutNode {
        val now = Calendar.getInstance()
        // Round up to the next quarter hour that is at least five minutes away
        val minuteBuffer = 5
        // Adding the buffer before rounding up keeps the result at least five minutes ahead. At
        // minute 10 it gives 15/15 = 1, so 15; at minute 52 it gives ceil(3.8) = 4, so 60, and the
        // add then carries into the next hour. At 23:56 it gives 75, so the date moves to the next
        // day.
        val roundedMinute = ceil((now.get(Calendar.MINUTE) + minuteBuffer) / 15.0).toInt() * 15
        now.clear(Calendar.MINUTE)
        now.add(Calendar.MINUTE, roundedMinute)
        // Calendar months count from zero and LocalDateTime months from one, hence the +1. Only
        // the date of the rounded moment is kept, at midnight, as an ISO date-time string.
        val today =
            LocalDateTime
            .of(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            .format(DateTimeFormatter.ISO_DATE_TIME)
        // The "name" value is the key that submitSnooze later reads from the renderer's state
        // values.
        return LayoutNode(
            "datePicker",
            ArrayList(),
            hashMapOf<String, Any>("label" to "Date", "name" to "snoozeDate", "format" to "inline", "minimumValue" to today, "defaultValue" to today),
            HashMap()
        )
    }

    private fun createTimePickerNode(): LayoutNode {
        return LayoutNode(
            "timePicker",
            ArrayList(),
            hashMapOf<String, Any>("label" to "Time", "name" to "snoozeTime", "format" to "inline"),
            HashMap()
        )
    }

    /**
     * The comparison is strict, so a moment equal to now counts as past.
     */
    private fun isFutureDateTime(dateTime: LocalDateTime): Boolean {
        val now = LocalDateTime.now()
        return now.isBefore(dateTime)
    }

    /**
     * The values are looked up by the pickers' "name" keys, and each cast throws if a value is
     * absent. The date is parsed as a full date-time to match the string format the date picker
     * was given. A past moment shows the toast and leaves the screen open.
     */
    private fun submitSnooze() {
        val componentState = renderComponentState()
        val selectedDate = componentState.values["snoozeDate"] as String
        val selectedTime = componentState.values["snoozeTime"] as String

        val dateTime = LocalDateTime.of(LocalDateTime.parse(selectedDate).toLocalDate(), LocalTime.parse(selectedTime))
        if (isFutureDateTime(dateTime)) {
            val result = Intent().apply {
                // toString gives the ISO-8601 form, which a receiver can parse with
                // LocalDateTime.parse.
                putExtra("snoozeDateTime", dateTime.toString())
                putExtra("cardId", viewModel.cardId)
                putExtra("actionSource", viewModel.source)
            }
            setResult(RESULT_OK, result)
            finish()
        } else {
            binding.aacSnoozeToast.show()
        }
    }

    private fun renderComponentState() = componentLayoutRenderer.getFont(viewModel.cardId)

    private fun setUpViews() {
        val feedRemoteApi: FeedRemoteApi by inject()
        val picasso: Picasso by inject()
        val melteVexGlobal: MELTEVEXGlobal by inject()

        // The night bits of uiMode select the dark or light variant of the theme.
        val isDarkModeActive = (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val theme = viewModel.theme(isDarkModeActive)
        // The renderer receives the current stateManager, so any restored form state reaches the
        // rendered pickers.
        componentLayoutRenderer = ComponentLayoutRenderer(
            this,
            true,
            theme,
            stateManager,
            feedRemoteApi,
            picasso,
            melteVexGlobal.userState,
            viewModel.feedContext()
        )

        binding.aacSnoozeToast.applyTheme(theme)

        binding.aacSnoozeToolbar.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.navigation))

        theme.applyTextStyling(
            binding.aacSnoozeDoneButton,
            TypographyStyle.navigationAction,
            TextRole.navigationAction
        )

        theme.applyTextStyling(
            binding.aacSnoozeTitleText,
            TypographyStyle.navigationTitle,
            TextRole.navigationTitle
        )

        binding.aacSnoozeCloseButton.setColorFilter(theme.getTextColor(TextRole.navigationAction), PorterDuff.Mode.SRC_IN)

        viewModel.feedContext().snoozeTitle()?.let {
            binding.aacSnoozeTitleText.text = it
        }

        // Let the window draw the status bar background in the feed's colour
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = theme.statusBarColor()
        }

        binding.root.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.Default))

        binding.aacSnoozeShadow.setColorFilter(theme.getShadowColor(SurfaceType.navigation), PorterDuff.Mode.SRC_IN)

        binding.aacSnoozeShadow.layoutParams.height =
            theme.getBlur(ShadowType.navigationShadow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calling finish in onCreate skips onStart. The return also skips the inflation, so
        // onStart never touches the uninitialised lateinit fields.
        if (viewModel.feedContext().identifier().isEmpty()) {
            finish()
            return
        }

        savedInstanceState?.getParcelable<StateManager?>("formStateManager")?.let {
            stateManager = it
        }

        // onOpened runs only on first creation, not when the activity is recreated, for example
        // after rotation.
        if (savedInstanceState == null) {
            viewModel.onOpened()
        }

        binding = ToastBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpViews()

        // The close button finishes without setting a result, while the done button submits the
        // snooze.
        binding.aacSnoozeCloseButton.setOnClickListener { onDoneClicked(it) }

        binding.aacSnoozeDoneButton.setOnClickListener { this.onSnoozeClicked(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key matches the one onCreate reads back, which keeps the picker state across
        // recreation.
        outState.putParcelable("formStateManager", stateManager)
    }

    override fun onStart() {
        super.onStart()
        // The nodes are rebuilt on each start, so the minimum date is recomputed whenever the
        // screen returns.
        val layoutNodes = arrayListOf(createDatePickerNode(), createTimePickerNode())
        componentLayoutRenderer.renderNodes(
            binding.aacSnoozeComponentContainer,
            layoutNodes,
            viewModel.cardId
        )
    }
}

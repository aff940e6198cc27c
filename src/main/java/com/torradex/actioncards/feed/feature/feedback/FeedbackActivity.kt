/*
 * Shows a feedback screen where the user picks one of three radio options for a card, optionally
 * types a message, and returns the choice to the caller as an activity result. onCreate restores
 * saved state, inflates the binding, runs setupViews to build the renderer and theme the chrome,
 * wires the buttons, and renders a single text-input node into the component container. After
 * layout, the rendered input's id is changed so that updateOptionLayout and updateDoneButtonState
 * can find it. Radio clicks set selectedFeedbackType and re-run updateOptionLayout, and Done packs
 * the card id, option, message and action source into the result.
 */
package com.torradex.actioncards.feed.feature.feedback

import meltevex.global.MELTEVEXGlobal
import meltevex.global.FeedRemoteApi
import meltevex.global.KoinComponentHost
import meltevex.global.RadioOptionsBinding
import app.renderer.ComponentLayoutRenderer
import app.style.model.BackgroundColorName
import app.style.model.ComponentType
import app.style.model.SurfaceType
import app.style.model.ShadowType
import app.style.model.TextRole
import app.style.model.TypographyStyle
import com.torradex.actioncards.R
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.data.model.LayoutNode
import com.google.android.material.radiobutton.MaterialRadioButton
import cardfeed.CardFeedViewModel
import feedback.FeedbackType
import com.squareup.picasso.Picasso
import app.feed.util.sessionId
import app.feed.util.statusBarColor
import app.feed.util.title
import state.StateManager
import views.hide
import views.show
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class FeedbackActivity : AppCompatActivity(), KoinComponentHost {
    private lateinit var componentLayoutRenderer: ComponentLayoutRenderer
    /**
     * The context comes from the "cardFeedContext" extra that createIntent puts in; without that
     * extra, the cast fails the first time the view model is used.
     */
    private val viewModel by viewModel<CardFeedViewModel> {
        val cardFeedContext = intent.getParcelableExtra<Parcelable>("cardFeedContext") as CardFeedContext
        parametersOf(cardFeedContext)
    }
    private lateinit var binding: RadioOptionsBinding
    /**
     * Null until a radio is clicked or a saved option is restored; while it is null, Done does
     * nothing.
     */
    private var selectedFeedbackType: FeedbackType? = null
    /**
     * A var so onCreate can swap in the restored instance before setupViews hands it to the
     * renderer.
     */
    private var formStateManager = StateManager()

    private fun setupViews() {
        val feedRemoteApi by inject<FeedRemoteApi>()
        val repository by inject<Picasso>()
        val dataSource by inject<MELTEVEXGlobal>()
        // The night flag is true only when uiMode masked with UI_MODE_NIGHT_MASK equals
        // UI_MODE_NIGHT_YES, so the styler follows the current dark-mode setting.
        val themeStyler = viewModel.getThemeStyler(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
        // The renderer shares formStateManager, which is the object saved and restored across
        // recreation.
        componentLayoutRenderer = ComponentLayoutRenderer(
            context = this,
            isBottomSheet = true,
            themeStyler = themeStyler,
            formStateManager = formStateManager,
            store = feedRemoteApi,
            repository = repository,
            user = dataSource.getUserState(),
            session = viewModel.getSession()
        )

        binding.toolbar.setBackgroundColor(themeStyler.getBackgroundColor(BackgroundColorName.navigation))
        themeStyler.applyTextStyling(
            binding.aacFeedbackDoneButton,
            TypographyStyle.navigationAction,
            TextRole.navigationAction
        )
        themeStyler.applyTextStyling(
            binding.aacFeedbackTitleText,
            TypographyStyle.navigationTitle,
            TextRole.navigationTitle
        )
        binding.secondIcon.setColorFilter(
            themeStyler.getTextColor(TextRole.navigationAction),
            PorterDuff.Mode.SRC_IN
        )
        binding.aacFeedbackTitleText.text =
            viewModel.getSession().title ?: getString(R.string.aac_feedback_title)
        // The status bar colour set below only shows once the translucent flag is cleared and the
        // window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = themeStyler.statusBarColor()
        binding.root.setBackgroundColor(themeStyler.getBackgroundColor(BackgroundColorName.Default))
            // firstIcon is tinted with the navigation shadow colour, and its height is taken from
            // the navigation shadow blur value.
            binding.firstIcon.setColorFilter(themeStyler.getShadowColor(SurfaceType.navigation), PorterDuff.Mode.SRC_IN)
            binding.firstIcon.layoutParams.height = themeStyler.getBlur(ShadowType.navigationShadow)

    }

    /**
     * Applied to each radio in onCreate; it builds its own styler with the same night check as
     * setupViews.
     */
    private fun MaterialRadioButton.styleRadioButton() {
        val themeStyler =
            viewModel.getThemeStyler(this@FeedbackActivity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES)
        // The first matching state set wins: an unchecked button gets the selectionIndicator
        // colour and a checked one gets selectionIndicatorActive.
        val colorStateList = android.content.res.ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                themeStyler.getIconColor(ComponentType.selectionIndicator),
                themeStyler.getIconColor(ComponentType.selectionIndicatorActive)
            )
        )

        buttonTintList = colorStateList
        highlightColor =
            themeStyler.getIconColor(ComponentType.selectionIndicatorActive)
        themeStyler.applyTextStyling(
            this,
            TypographyStyle.primary,
            TextRole.primary
        )

        setOnClickListener {
            // Any other id yields null, and updateOptionLayout then returns early without changing
            // the layout.
            selectedFeedbackType = when (it.id) {
            R.id.notRelevant -> FeedbackType.NotRelevant
            R.id.tooOften -> FeedbackType.TooOften
            R.id.other -> FeedbackType.Other
            else -> null
        }
            updateOptionLayout()
        }
    }

    /**
     * The node's "name" of feedbackMessage is the key the Done handler reads from the renderer's
     * values; input starts at 1 line, grows to 5 and is capped at 280 characters.
     */
    private fun buildFeedbackMessageNode(): LayoutNode {
        return LayoutNode(
            type = "textInput",
            children = mutableListOf(),
            attributes = hashMapOf(
                "placeholder" to getString(R.string.aac_feedback_other_placeholder),
                "format" to "inline",
                "numberOfLines" to 1.0,
                "maxNumberOfLines" to 5.0,
                "name" to "feedbackMessage",
                "maxLength" to 280
            ),
            validations = hashMapOf()
        )
    }

    private fun bindActions() {
        binding.secondIcon.setOnClickListener {
            finish()
        }

        binding.aacFeedbackDoneButton.setOnClickListener {
            val renderer = componentLayoutRenderer
            val cardId = viewModel.getCardContext().cardId ?: ""
            // The object from getFont for this card id carries a values map, from which the
            // message is read under the node's name.
            val fontFace = renderer.getFont(cardId)
            val selectedOptionType = selectedFeedbackType

            // Check if an option is selected
            if (selectedOptionType != null) {
                // cardId is put here without the empty-string fallback used for the lookup above,
                // so it can be null in the result.
                val resultIntent = Intent().apply {
                    putExtra(
                        "cardId", viewModel.getCardContext().cardId
                    )
                    putExtra(
                        "feedbackType",
                        selectedOptionType
                    )
                    putExtra(
                        "feedbackMessage",
                        fontFace.values["feedbackMessage"] as String? ?: ""
                    )
                    putExtra(
                        "actionSource",
                        viewModel.getActionSource()
                    )
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    private fun updateDoneButtonState() {
        // Done starts hidden and is shown only if the message field already holds text.
        hide(binding.aacFeedbackDoneButton)

        val messageEditText =
            binding.aacFeedbackComponentContainer.findViewById<AppCompatEditText>(R.id.feedbackMessage)
        val messageText = messageEditText?.text
        if (messageText.toString().isEmpty()) {
            hide(binding.aacFeedbackDoneButton)
        } else {
            show(binding.aacFeedbackDoneButton)
        }

        // Each call adds another watcher to the same field.
        messageEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Done is shown while the field has text and hidden when it is emptied, so Other can
            // only be submitted with a message.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    hide(binding.aacFeedbackDoneButton)
                } else {
                    show(binding.aacFeedbackDoneButton)
                }
            }
        })
    }

    private fun updateOptionLayout() {
        // The early return leaves the container and button as the layout inflated them when no
        // option is chosen.
        when (selectedFeedbackType ?: return) {
            FeedbackType.Other -> {
                show(binding.aacFeedbackComponentContainer)
                updateDoneButtonState()
            }

            else -> {
                // For Not relevant and Too often, the message text is cleared and the field
                // hidden, and Done is shown with no text required.
                val messageEditText =
                    binding.aacFeedbackComponentContainer.findViewById<AppCompatEditText>(R.id.feedbackMessage)
                messageEditText.setText("", TextView.BufferType.EDITABLE)
                hide(binding.aacFeedbackComponentContainer)
                show(binding.aacFeedbackDoneButton)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() does not stop onCreate, so the rest of this method still runs.
        if (viewModel.getSession().sessionId.isEmpty()) finish()

        // Restored before setupViews so the renderer receives the saved form state rather than a
        // new one.
        savedInstanceState?.getParcelable<StateManager>("formStateManager")?.let {
            formStateManager = it
        }
        // as? gives null when no option was saved, leaving the screen with nothing selected.
        val restoredOption =
            savedInstanceState?.getSerializable("selectedFeedbackOption") as? FeedbackType
        selectedFeedbackType = restoredOption

        binding = RadioOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val feedbackMessageNode = buildFeedbackMessageNode()
        val nodes = mutableListOf(feedbackMessageNode)
        // setupViews must run before renderNodes because it assigns componentLayoutRenderer.
        setupViews()
        bindActions()
        componentLayoutRenderer.renderNodes(
            binding.aacFeedbackComponentContainer,
            nodes,
            viewModel.getCardContext().cardId ?: ""
        )
        // Posting defers the id swap and option layout until the rendered input is attached, so a
        // restored option re-applies its layout.
        binding.aacFeedbackComponentContainer.post {
            // The rendered input is the message field that the options look up by its id.
            binding.aacFeedbackComponentContainer.findViewById<TextView>(R.id.inputFieldInput).id = R.id.feedbackMessage
            updateOptionLayout()
        }

        // Styling the radios also installs the click listeners that drive the option layout.
        binding.run {
            aacFeedbackNotRelevant.styleRadioButton()
            aacFeedbackTooOften.styleRadioButton()
            aacFeedbackOther.styleRadioButton()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("formStateManager", formStateManager)
        // The option is saved only when set, which matches the as? null fallback on restore.
        if (selectedFeedbackType != null) outState.putSerializable(
            "selectedFeedbackOption",
            selectedFeedbackType
        )
    }

    companion object Launcher {
        /**
         * Stores the context under the same "cardFeedContext" key that the view model factory
         * reads.
         */
        fun createIntent(
            context: Context,
            cardFeedContext: CardFeedContext,
        ): Intent {
            val bundle = Bundle()
            val intent = Intent(context, FeedbackActivity::class.java)
            bundle.putParcelable(
                "cardFeedContext",
                cardFeedContext
            )
            intent.putExtras(bundle)
            return intent
        }
    }
}

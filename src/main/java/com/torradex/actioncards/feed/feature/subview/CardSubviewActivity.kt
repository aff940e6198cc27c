/*
 * Shows one subview of a card as a full screen and acts on taps and video events from the
 * components rendered into it. The launching intent carries a CardFeedContext, which builds the
 * view model, and a bundle of runtime variables. When the card loads, the subview whose key
 * matches the context's layoutId is rendered, and click and video listeners are attached to it.
 * Submit taps send a response through the view model, and its reply comes back through the events
 * stream to be dispatched. Closing sets a result with a subviewResult extra, and form state is
 * kept across recreation in a StateManager.
 */
package com.torradex.actioncards.feed.feature.subview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.data.model.CardSubview
import com.torradex.actioncards.feed.data.model.RuntimeVariable
import com.torradex.actioncards.feed.feature.media.MediaActivity
import com.torradex.actioncards.feed.feature.videoplayer.VideoPlayerActivity
import com.torradex.actioncards.renderer.components.SubviewButton
import com.torradex.actioncards.renderer.components.attributes.ButtonComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes
import com.torradex.actioncards.renderer.components.attributes.MediaBehaviour
import meltevex.global.ActionCardsLayoutBinding
import meltevex.global.FeedRemoteApi
import meltevex.global.MELTEVEXGlobal
import meltevex.global.KoinComponentHost
import meltevex.global.VideoEventType
import events.ActionEvent
import state.StateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.renderer.CardRenderResult
import app.renderer.ComponentLayoutRenderer
import resources.R
import app.identity.CardAction2
import app.style.model.FeedKind
import ui.SubviewLayout
import com.torradex.actioncards.feed.feature.subview.SubviewResult as SendResponseResult
import meltevex.util.VariableResolver
import logging.Logger
import app.feed.util.statusBarColor
import subview.SubviewEvent as ClosingEvent

class CardSubviewActivity : AppCompatActivity(), KoinComponentHost {

    private var viewBinding: ActionCardsLayoutBinding? = null
    /**
     * Throws until onCreate has inflated the layout, so it must not be read before that point.
     */
    private val binding get() = viewBinding!!

    /**
     * The cast fails if the intent lacks a cardFeedContext extra; createIntent always puts one.
     */
    private val viewModel: CardSubviewViewModel by viewModel(parameters = {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("cardFeedContext") as CardFeedContext,
        )
    })

    private var formStateManager: StateManager = StateManager()
    /**
     * SupervisorJob keeps one failed launch from cancelling the others in this scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var renderer: ComponentLayoutRenderer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes before inflating anything, and the return skips all setup, including the
        // observers.
        if (viewModel.streamContainer.containerId.isEmpty()) {
            finish()
            return
        }

        // This has to run before the renderer is built below, so that restored form values are the
        // ones the renderer receives.
        savedInstanceState?.getParcelable<StateManager>("formStateManager")?.let {
            formStateManager = it
        }
        viewBinding = ActionCardsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val streamContainer = viewModel.streamContainer
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = viewModel.cardFeedContext.themeManager.statusBarColor()
        }
        SubviewLayout.setup(binding)
        // The night flag is true only when the masked uiMode bits equal UI_MODE_NIGHT_YES.
        val theme = viewModel.updateTheme((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        theme.setThemeName(FeedKind.workflow)
        val cardRepository: FeedRemoteApi by inject()
        val imageLoader: Picasso by inject()
        val kbAdapter: MELTEVEXGlobal by inject()
        renderer = ComponentLayoutRenderer(
            this, true, theme = theme,
            formStateManager = formStateManager,
            cardRepository = cardRepository,
            imageLoader = imageLoader,
            user = kbAdapter.userState,
            streamContainer = viewModel.streamContainer,
        )
        // Runs again on every card emission, and the reset clears the previous render first. If
        // the card has no subview for this layoutId, the screen is left themed but empty.
        viewModel.card.observe(this) { card ->
            val subview: CardSubview? = card?.subviews?.get(viewModel.cardFeedContext.layoutId)
            SubviewLayout.reset(binding)
            SubviewLayout.applyTheme(binding, theme)
            subview?.let {
                val runtimeVariables = getRuntimeVariables()
                // The variables are stored on the card before renderCard receives it, and they
                // also resolve placeholders in the title.
                card.runtimeVariables = runtimeVariables
                binding.subviewTitle.setText(
                    VariableResolver.resolve(
                        it.title,
                        runtimeVariables,
                    ),
                )
                val container = binding.subviewContainer as ViewGroup
                val layout = renderer.renderCard(
                    container = container,
                    card = card,
                    layout = subview,
                )
                // Listeners are bound to this particular render result, which submitCard later
                // validates.
                renderLayout(layout, renderer)
            }
        }

        // Only counts the interaction on first creation, not after a configuration change
        // recreates the activity.
        if (savedInstanceState == null) {
            viewModel.trackCardInteraction()
        }

        binding.closeButton.setOnClickListener {
            finishWithResult(null)
        }
        observeEvents()
    }

    /**
     * Every close path goes through here, including openLayout and finishWithResult, so an
     * impression is tracked each time the screen closes.
     */
    override fun finish() {
        super.finish()
        viewModel.trackImpression()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("formStateManager", formStateManager)
    }

    /**
     * Reads back the bundle written by createIntent. Each key with a non-null string becomes a
     * variable whose single value equals its resolved value, so the pair "name" → "Ana" gives
     * RuntimeVariable("name", ["Ana"], "Ana"). A missing bundle yields an empty list.
     */
    private fun getRuntimeVariables(): List<RuntimeVariable> {
        val bundle = intent.extras?.getBundle("runtimeVariables")
        val runtimeVariables = ArrayList<RuntimeVariable>()
        bundle?.keySet()?.map { key ->
            bundle.getString(key)?.let { value ->
                runtimeVariables.add(RuntimeVariable(key, listOf(value), value))
            }
        }
        return runtimeVariables
    }

    /**
     * A non-empty layoutId wins over a URL, so a button with both opens the nested layout. That
     * layout opens only once the card has loaded. The title is the label for click tracking, and
     * an invalid URL does nothing.
     */
    private fun handleButton(attributes: ButtonComponentAttributes, isMarkdownLink: Boolean = false) {
        val layoutId = attributes.layoutId
        val url = attributes.url
        val title = if (isMarkdownLink) "textLink" else "linkButton"
        if (!layoutId.isNullOrEmpty()) {
            viewModel.card.value?.let {
                openLayout(layoutId, attributes.runtimeVariables)
            }
        } else if (URLUtil.isValidUrl(url)) {
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(attributes.url))
                viewModel.trackClick(attributes.url, title)
                startActivity(intent)
            } catch (e: Exception) {
                // Covers failures such as no app being able to handle the VIEW intent.
                Logger.error(e)
            }
        }
    }

    // Closes this screen and opens the nested subview in its place.
    private fun openLayout(layoutId: String, runtimeVariables: List<RuntimeVariable>) {
        val context = viewModel.cardFeedContext
        // This changes the shared context object before it is packed into the new intent.
        context.layoutId = layoutId
        val subviewIntent = createIntent(this, context, runtimeVariables)
        // The next screen's result goes straight to whoever started this one, because this one
        // finishes right after.
        subviewIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(subviewIntent)
        finish()
    }

    /**
     * Submitted closes the screen with a result. Failed and Rejected keep it open, show the error
     * or the non-error message respectively, and stop the button's progress.
     */
    private fun dispatchAction(result: SendResponseResult, event: ActionEvent) {
        when (result) {
            is SendResponseResult.Submitted -> handleCardAction(event)
            is SendResponseResult.Failed -> sendResponse(event, true)
            is SendResponseResult.Rejected -> sendResponse(event)
        }
    }

    private fun sendResponse(event: ActionEvent, isError: Boolean = false) {
        coroutineScope.launch(Dispatchers.Main) {
            val message = if (isError) R.string.card_cache_error else R.string.card_cache_added
            val text = getString(message)
            SubviewLayout.showMessage(binding, text)
            // Assumes the event came from a SubviewButton, the same cast submitCard made before
            // sending.
            val view = event.component as SubviewButton
            view.hideProgress()
        }
    }

    /**
     * Action attributes take precedence over a url attribute. The coroutine is dispatched on
     * Dispatchers.Main rather than run inline, so its body runs after the synchronous lines below
     * have hidden progress and called finish.
     */
    private fun handleCardAction(event: ActionEvent) {
        val url = event.targetAttributes.attributes["url"] as String?
        val actionAttributes = event.targetAttributes.actionAttributes
        coroutineScope.launch(Dispatchers.Main) {
            if (actionAttributes != null) {
                viewModel.streamContainer.dismissListener(
                    CardAction2(
                        cardId = viewModel.cardFeedContext.cardId!!,
                        containerId = viewModel.streamContainer.containerId,
                        attributes = actionAttributes,
                    ),
                )
                // Action attributes go to dismissListener here, unlike media payloads, which go to
                // cardListener.
                viewModel.trackCustomEvent(actionAttributes, "submitButton")
            } else {
                if (url != null) {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        viewModel.trackClick(url, "submitButton")
                        startActivity(intent)
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
            }
        }
        val view = event.component as SubviewButton
        view.hideProgress()
        // With a card id the result reads Submitted; if cardId is null it falls back to Cancelled.
        finishWithResult(viewModel.cardFeedContext.cardId)
    }

    /**
     * Form values stored under the button's cardInstanceId are merged with the button's own
     * values, and the button's values overwrite equal keys. Nothing happens unless the rendered
     * layout validates. The progress shown here is hidden when dispatchAction handles the view
     * model's reply.
     */
    private fun submitCard(layout: CardRenderResult, event: ActionEvent) {
        val attributes = event.targetAttributes
        val buttonAttributes = ButtonComponentAttributes(attributes)
        val values = renderer.getFont(buttonAttributes.cardInstanceId)
        values.values.putAll(buttonAttributes.values)
        if (layout.isValid()) {
            val view = event.component as SubviewButton
            view.showProgress()
            viewModel.sendResponse(values, event)
            val url = buttonAttributes.url
            // The URL opens immediately and does not wait for the response to finish.
            if (URLUtil.isValidUrl(url)) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent("android.intent.action.VIEW", uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
    }

    /**
     * Only a non-null payload is forwarded, and the screen stays open afterwards.
     */
    private fun handlePayload(attributes: MediaAttributes) {
        attributes.payload?.let { payload ->
            viewModel.streamContainer.cardListener.invoke(
                CardAction2(
                    cardId = viewModel.cardFeedContext.cardId!!,
                    containerId = viewModel.streamContainer.containerId,
                    attributes = payload,
                ),
            )
            viewModel.trackCustomEvent(payload, "image")
        }
    }

    private fun handleSubview(attributes: MediaAttributes) {
        // An empty layoutId is ignored.
        if (attributes.layoutId.isNotEmpty()) {
            openLayout(attributes.layoutId, attributes.runtimeVariables)
        }
    }

    private fun handleMedia(attributes: MediaAttributes) {
        // Any other behaviour is ignored.
        when (attributes.behaviour) {
            MediaBehaviour.OPEN_FULL_SIZE -> openFullSize(attributes)
            MediaBehaviour.URL -> openUrl(attributes)
            MediaBehaviour.SUBVIEW -> handleSubview(attributes)
            MediaBehaviour.PAYLOAD -> handlePayload(attributes)
            else -> Unit
        }
    }

    private fun openUrl(attributes: MediaAttributes) {
        if (attributes.behaviour == MediaBehaviour.URL && URLUtil.isValidUrl(attributes.url)) {
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(attributes.url))
                // Tracked with the label "image", since only image taps arrive here.
                viewModel.trackClick(attributes.url, "image")
                startActivity(intent)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    private fun openFullSize(attributes: MediaAttributes) {
        // Full size opens only when the image source is a valid URL.
        if (URLUtil.isValidUrl(attributes.src)) {
            startActivity(MediaActivity.createIntent(this, viewModel.cardFeedContext, attributes))
        }
    }

    private fun openVideo(attributes: MediaAttributes) {
        startActivity(
            VideoPlayerActivity.createIntent(
                this,
                viewModel.cardFeedContext,
                attributes,
                false,
            ),
        )
    }

    /**
     * All three event names go to one handler, which tells them apart by target type and event
     * name.
     */
    private fun renderLayout(layout: CardRenderResult, renderer: ComponentLayoutRenderer) {
        renderer.addEventListener("click") { event ->
            handleEvent(event, layout)
        }
        renderer.addEventListener("videoPlayed") { event ->
            handleEvent(event, layout)
        }
        renderer.addEventListener("videoCompleted") { event ->
            handleEvent(event, layout)
        }
    }

    // Reported as cancelled unless a submitted card id is given.
    private fun finishWithResult(cardId: String?) {
        // Cancelled is written first and is replaced under the same key when a card id is given.
        // For example, finishWithResult("c1") yields Submitted plus cardId "c1", while null yields
        // only Cancelled.
        val data = Intent()
        data.putExtra(
            "subviewResult",
            ClosingEvent.Cancelled,
        )

        if (cardId != null) {
            data.putExtra(
                "subviewResult",
                ClosingEvent.Submitted,
            )
            data.putExtra("cardId", cardId)
        }
        // Both outcomes use RESULT_OK, so callers must read the subviewResult extra to tell them
        // apart.
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Unknown target types are ignored. For video, a click opens the player, while played and
     * completed events are only tracked.
     */
    fun handleEvent(event: ActionEvent, layout: CardRenderResult) {
        when (event.targetType) {
            "markdownLinkButton" -> {
                val attr = event.targetAttributes
                val attributes = ButtonComponentAttributes(attr)
                handleButton(attributes, true)
            }
            "image" -> {
                val attr = event.targetAttributes
                val attributes = MediaAttributes(attr)
                handleMedia(attributes)
            }
            "video" -> {
                val attr = event.targetAttributes
                val attributes = MediaAttributes(attr)
                when (event.eventName) {
                    "click" -> {
                        openVideo(attributes)
                    }
                    "videoPlayed" -> {
                        viewModel.trackMediaEvent(VideoEventType.VIDEO_PLAYED, attributes)
                    }
                    "videoCompleted" -> {
                        viewModel.trackMediaEvent(VideoEventType.VIDEO_COMPLETED, attributes)
                    }
                }
            }
            "linkButton" -> {
                val attr = event.targetAttributes
                val attributes = ButtonComponentAttributes(attr)
                handleButton(attributes)
            }
            "submitButton" -> {
                submitCard(layout, event)
            }
        }
    }

    private fun observeEvents() {
        // Only response events are acted on; any other event from the view model is ignored.
        viewModel.events.observe(this) { event ->
            if (event is SubviewEvent.ResponseEvent) {
                dispatchAction(event.result, event.event)
            }
        }
    }

    companion object Launcher {

        const val CARD_SUBVIEW_REQUEST_CODE = 103

        /**
         * Stores only each variable's resolved value under its name, which is what
         * getRuntimeVariables rebuilds from. If two variables share a name, the later one
         * overwrites the earlier.
         */
        fun createIntent(
            context: Context,
            cardFeedContext: CardFeedContext,
            runtimeVariables: List<RuntimeVariable>,
        ): Intent {
            val bundle = Bundle()
            val subviewIntent = Intent(context, CardSubviewActivity::class.java)
            val varBundle = Bundle().apply {
                runtimeVariables.forEach { variable ->
                    putString(variable.name, variable.resolvedVariable)
                }
            }
            bundle.run {
                putParcelable("cardFeedContext", cardFeedContext)
                putBundle("runtimeVariables", varBundle)
            }
            subviewIntent.putExtras(bundle)
            return subviewIntent
        }
    }
}

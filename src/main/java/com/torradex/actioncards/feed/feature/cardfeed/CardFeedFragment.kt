/*
 * Shows a card feed either as a multi-card list with pull-to-refresh or as a single card. onAttach
 * resolves the feed and analytics view models with the host container's id, onCreate builds the
 * renderer and adapter, and onCreateView and onViewCreated inflate one of two list bindings,
 * attach adapters and start observers; viewModel must be set before anything calls
 * isMultiCardFeed. View model events are posted to the main looper and become list updates,
 * per-row state payloads and toasts. Dismiss, snooze, feedback and subview actions go to the view
 * model or to activities whose results return through onActivityResult.
 */
@file:OptIn(KoinInternalApi::class)

package com.torradex.actioncards.feed.feature.cardfeed

import android.content.ComponentCallbacks
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.DefaultItemAnimator
import meltevex.global.FeedOperationResult
import meltevex.global.FeedRemoteApi
import meltevex.global.LoadState
import meltevex.global.UserSession
import app.feed.ui.CardFeedViewModel as AnalyticsViewModel
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedAction.CardActionRequested
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import java.util.TimerTask
import actioncards.R
import analytics.CardActionSource as ActionSource
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.URLUtil
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import model.FontFace as CardState
import meltevex.card.CardState as CardStatus
import com.torradex.actioncards.feed.data.model.CardFeedContext
import com.torradex.actioncards.feed.data.model.RuntimeVariable
import com.torradex.actioncards.feed.feature.feedback.FeedbackActivity
import com.torradex.actioncards.feed.feature.media.MediaActivity
import com.torradex.actioncards.feed.feature.overlay.ModalCardActionOverlay
import com.torradex.actioncards.feed.feature.snooze.SnoozeActivity
import com.torradex.actioncards.feed.feature.subview.CardSubviewActivity
import com.torradex.actioncards.feed.feature.videoplayer.VideoPlayerActivity
import com.torradex.actioncards.feed.ui.views.AACToastActionView
import com.torradex.actioncards.renderer.components.attributes.ButtonComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes
import com.torradex.actioncards.renderer.components.attributes.MediaAttributes
import com.torradex.actioncards.renderer.components.attributes.MediaBehaviour
import app.identity.CardAction2 as CardActionEvent
import app.meltevex.MelteVexViewModel as CardContainerViewModel
import app.meltevex.MelteVexFragment as CardFeedHostFragment
import app.meltevex.CardFeedUpdateEvent as ContainerEvent
import events.ActionEvent as ComponentEvent
import feedback.FeedbackResult
import feedback.FeedbackType
import events.EventDispatcher as ActionResult
import app.feed.ui.ActionHandler as CardActionListener
import app.feed.ui.ActionCardListAdapter as CardFeedAdapter
import app.feed.ui.CardFeedViewModel as CardFeedAnalyticsViewModel
import app.feed.ui.CardFeedFooterAdapter as FooterAdapter
import app.feed.ui.HeaderAdapter
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import overlay.OverlayAction
import overlay.OverlayResult
import app.renderer.ComponentLayoutRenderer as CardRenderer
import meltevex.global.KoinComponentHost as ActionCardsKoinComponent
import meltevex.global.FeedRemoteApi as AssetCache
import meltevex.global.RecyclerSwipeRefreshBinding
import meltevex.global.MELTEVEXGlobal as RendererDependencies
import meltevex.global.SingleRecyclerBinding
import meltevex.global.InvalidMessageException as ThemeException
import meltevex.global.ToolbarFeedBinding
import meltevex.global.VideoEventType as VideoEvent
import snooze.SnoozeResult
import subview.SubviewEvent
import subview.SubviewResult
import app.style.model.ThemeStyler as ThemeManager
import app.feed.ui.themeManager
import com.squareup.picasso.Picasso
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves a ThemeManager from the owner's Koin scope on every invoke, with the given qualifier
 * and parameters; the class keeps no result of its own, so each call asks the scope again.
 */
private class ThemeManagerProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ThemeManager> {
    override fun invoke(): ThemeManager {
        return owner.getKoinScope().get(
            ThemeManager::class,
            qualifier,
            parameters
        )
    }

}

/**
 * Same lookup as ThemeManagerProvider, for the FeedRemoteApi.
 */
private class FeedRemoteApiProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<FeedRemoteApi> {
    override fun invoke(): FeedRemoteApi {
        return owner.getKoinScope().get(
            FeedRemoteApi::class,
            qualifier,
            parameters
        )
    }

}

/**
 * Resolves the analytics view model into the ViewModelStore of the supplied owner through the
 * fragment's Koin scope, with no explicit key.
 */
private class AnalyticsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<AnalyticsViewModel> {
    override fun invoke(): AnalyticsViewModel {
        // The owner is obtained at invoke time, not at construction; extras come from
        // extrasProvider when given, otherwise from the fragment's default creation extras.
        val storeOwner = storeOwner()
        val viewModelStore = storeOwner.viewModelStore
        val extras =
            extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val aacKoinScope = fragment.getKoinScope()
        return resolveViewModel(
            AnalyticsViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            aacKoinScope,
            parameters
        )
    }
}

private class FragmentProviderCopy(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}

private class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
       return fragment
    }
}

/**
 * Same lookup as ThemeManagerProvider, for the UserSession.
 */
private class UserSessionProvider(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<UserSession> {
    override fun invoke(): UserSession {
        return owner.getKoinScope().get(
            UserSession::class,
            qualifier,
            parameters
        )
    }

}

/**
 * A TimerTask whose run executes on the timer's own thread; the item animator is therefore set
 * from a coroutine on the main dispatcher.
 */
private class TimerCallback(private val fragment: CardFeedFragment) : TimerTask() {
    override fun run() {
        // Puts the default item animator back on the list, on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // recyclerView is null once onDestroyView has cleared listBinding, so the safe call
            // then leaves nothing to assign.
            fragment.recyclerView?.itemAnimator = DefaultItemAnimator()
        }
    }
}

/**
 * Same resolution as AnalyticsViewModelProvider, for the feed view model.
 */
private class CardFeedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<CardFeedViewModel> {
    override fun invoke(): CardFeedViewModel {
        val storeOwner = storeOwner()
        val viewModelStore = storeOwner.viewModelStore
        val extras =
            extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val aacKoinScope = fragment.getKoinScope()
        return resolveViewModel(
            CardFeedViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            aacKoinScope,
            parameters
        )
    }
}

/**
 * Tracks rendered cards for successful loading operations only; any other result or operation is
 * dropped without effect.
 */
private class FeedOperationCollector(
    private val fragment: CardFeedFragment
) : FlowCollector<FeedOperationResult> {
    override suspend fun emit(value: FeedOperationResult) {
        // Both checks must hold: a Success from an operation that is not loading, or a loading
        // operation that did not succeed, is ignored.
        if (value.result is LoadState.Success<*> && value.operation.isLoading) {
            try {
                // The cast checks only that the value is a List, since element types are erased; a
                // non-list value throws and is logged below.
                fragment.analyticsViewModel.trackCardsRendered(
                    (value.result as LoadState.Success<*>).value as List<Card>
                )
            } catch (e: Exception) {
                Logger.d(e)
            }

        }
    }

}

// Hands every operation result published by the view model back to it
private class OperationResultForwarder(
    private val fragment: CardFeedFragment
) : FlowCollector<FeedOperationResult> {
    override suspend fun emit(value: FeedOperationResult) {
        fragment.viewModel.onOperationResult(value)
    }
}

// Collects the view model's operation results; the flow never completes
private suspend fun observeOperationResults(fragment: CardFeedFragment) {
    // collect suspends until the launching coroutine is cancelled; initObservers launches it in
    // the view lifecycle scope, so it stops when the view is destroyed.
    fragment.viewModel.operationResults.collect(OperationResultForwarder(fragment))
}

/**
 * Adapts a no-argument action to a View click callback; the clicked view is ignored.
 */
private class TryAgainClickListener(
    private val action: () -> Unit
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        action()
    }
}

/**
 * Re-sends the response held in a CardActionRequested event; invoke simply delegates to
 * invokeCardAction.
 */
private class CardActionInvoker(
    private val action: CardActionRequested,
    private val fragment: CardFeedFragment
) : Function0<Unit> {
    override fun invoke() {
        invokeCardAction()
    }

    internal fun invokeCardAction() {
        val action = action
        val card = action.card
        val response = action.response
        // fragment.viewModel is lateinit, so invoking this before onAttach has assigned it throws
        // UninitializedPropertyAccessException.
        fragment.viewModel.sendResponse(card, response, action.title, action.extras)
    }

}

/**
 * Makes the same sendResponse call as CardActionInvoker, inline in invoke.
 */
private class CardResponseSender(
    private val action: CardActionRequested,
    private val fragment: CardFeedFragment
) : Function0<Unit> {
    override fun invoke() {
        val action = action
        val card = action.card
        val response = action.response
        fragment.viewModel.sendResponse(card, response, action.title, action.extras)
    }
}


/**
 * Implementing ActionCardsKoinComponent is what lets onCreate use inject() for the asset cache,
 * Picasso and renderer dependencies.
 */
class CardFeedFragment : Fragment(), ActionCardsKoinComponent {

    /* ===================== UI / Binding ===================== */

    private var _binding: ToolbarFeedBinding? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; recyclerViewOf and getSwipeRefreshLayout
     * cast it and return null when it is null or of the other binding type.
     */
    private var listBinding: ViewBinding? = null /* One of: SingleRecyclerBinding / RecyclerSwipeRefreshBinding */

    /**
     * Throws NullPointerException outside the onCreateView to onDestroyView window; code that may
     * run after the view is gone reads _binding instead.
     */
    val binding: ToolbarFeedBinding
        get() = _binding!!

    /* ===================== Observers and Listeners ===================== */

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /* ===================== Renderers & Adapters ===================== */

    private lateinit var renderer: CardRenderer

    /**
     * Assigned once in onCreate and kept across view recreation; onDestroyView only detaches it
     * from the list.
     */
    private lateinit var adapter: CardFeedAdapter

    /**
     * Built only in multi-card mode with a header or footer; while it is null setupAdapters
     * attaches the card adapter directly.
     */
    private var concatAdapter: ConcatAdapter? = null

    /**
     * False until the first updateCardList; reportVisibleCards does nothing until then, and
     * nothing here sets it back to false.
     */
    private var adapterReady = false

    /* ===================== Header & Footer Views ===================== */

    private var headerAdapter: HeaderAdapter? = null

    /**
     * Created in setupAdapters only when footerText is non-empty; updateCardList hides it while
     * the list is empty.
     */
    private var footerAdapter: FooterAdapter? = null

    /* ===================== ViewModel & State ===================== */

    lateinit var viewModel: CardFeedViewModel

    /**
     * Public because FeedOperationCollector, outside this class, tracks rendered cards through it.
     */
    lateinit var analyticsViewModel: CardFeedAnalyticsViewModel

    /**
     * Null when the fragment has no parent; a parent of any other type makes the cast throw
     * ClassCastException.
     */
    val hostViewModel: CardContainerViewModel?
        get() = (parentFragment as CardFeedHostFragment?)?.containerViewModel

    init {
        // Gives the fragment a non-null bundle even without newInstance, which replaces it with
        // one holding both widths.
        arguments = Bundle()
    }

    /* ===================== Lifecycle Callbacks ===================== */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the lazy delegate on the next line forces resolution here, so the container id
        // is taken at attach time; without a host the parameter is null.
        val analytics: CardFeedAnalyticsViewModel by viewModel {
            parametersOf(hostViewModel?.containerId)
        }
        analyticsViewModel = analytics
        // The feed view model also receives the container config, read from the host at the same
        // moment.
        val feedViewModel: CardFeedViewModel by viewModel {
            parametersOf(hostViewModel?.containerId, hostViewModel?.containerConfig)
        }
        viewModel = feedViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the single-card feed gets an overflow menu callback; the multi-card adapter
        // receives null.
        val onOverflowMenu: ((Card) -> Unit)? = if (!isMultiCardFeed()) {
            { card -> openOverflowMenu(card) }
        } else {
            null
        }
        // showToast and showInfoToast return early on the same toastsEnabled flag, so their lookup
        // of aac_single_card_toast_view in the activity only runs when this overlay has been
        // added.
        if (!isMultiCardFeed() && viewModel.state.toastsEnabled) {
            addToastOverlay(viewModel.themeManager)
        }
        // These are lazy delegates, resolved when the renderer constructor below reads them.
        val assetCache: AssetCache by inject()
        val json: Picasso by inject()
        val dependencies: RendererDependencies by inject()
        renderer = CardRenderer(
            requireContext(),
            false,
            viewModel.themeManager,
            api = assetCache,
            picasso = json,
            embeddedFonts = dependencies.layoutProvider,
            streamContainer = viewModel.state
        )
        // Maps swipe and overflow menu callbacks onto the fragment's dismiss, snooze and feedback
        // paths; fromSwipe only chooses the analytics source.
        val actionListener = object : CardActionListener {
            override fun dismiss(card: Card, fromSwipe: Boolean) {
                val source = if (fromSwipe) ActionSource.swipeMenu else ActionSource.overflowMenu
                dismissCard(card, source)
            }

            override fun snooze(card: Card, fromSwipe: Boolean) {
                openSnooze(card, if (fromSwipe) ActionSource.swipeMenu else ActionSource.overflowMenu)
            }

            // A positive vote is recorded at once, a negative one opens FeedbackActivity for
            // details; both report the overflow menu as source.
            override fun vote(card: Card, positive: Boolean) {
                if (positive) {
                    onPositiveFeedback(card, ActionSource.overflowMenu)
                } else if (!positive) {
                    openFeedback(card, ActionSource.overflowMenu)
                }
            }

            // Runs after a removal animation ends: the adapter gets its current list minus every
            // card with that instance id, then the view model is told the card is gone.
            override fun onCardAnimated(card: Card) {
                adapter.submitList(adapter.currentList.filter { it.instance.id != card.instance.id })
                viewModel.onCardRemoved(card.instance.id)
            }
        }
        // Stable ids are switched on here, before setupAdapters attaches the adapter; RecyclerView
        // rejects changing that setting once an adapter has observers.
        adapter = CardFeedAdapter(
            renderer,
            actionListener,
            viewModel.state,
            onOverflowMenu,
            viewModel::onCardShown,
            viewModel::onCardHeightChanged
        ).apply { setHasStableIds(true) }
        // Renderer event listeners are registered before viewModel.onRendererReady is called.
        registerRendererEvents()
        viewModel.onRendererReady()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ToolbarFeedBinding.inflate(inflater, container, false)

        // The list binding is inflated straight into contentFrame; multi-card gets the
        // swipe-refresh variant, single-card the plain one.
        listBinding = if (isMultiCardFeed()) {
            RecyclerSwipeRefreshBinding.inflate(inflater, binding.contentFrame, true)
        } else {
            SingleRecyclerBinding.inflate(inflater, binding.contentFrame, true)
        }

        if (!isMultiCardFeed()) {
            // canScrollVertically reads isScrollEnabled on every call, so changing that flag
            // affects scrolling without replacing the layout manager.
            val layoutManager: LinearLayoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return viewModel.state.features.isScrollEnabled
                }
            }
            recyclerViewOf()?.layoutManager = layoutManager
        }

        listBinding?.let { list ->
            arguments?.let { args ->
                val max = args.getInt(ARG_MAX_WIDTH)
                val containerWidth = args.getInt(ARG_CONTAINER_WIDTH)
                // The max width applies only when it is positive and narrower than the container:
                // max 600 with container 1080 gives 600, while max 0 or 1200 gives 1080.
                val useMax = max in 1 until containerWidth
                val layoutParams = list.root.layoutParams
                if (useMax) {
                    layoutParams.width = max
                } else {
                    layoutParams.width = containerWidth
                }
            }
        }

        return binding.root
    }

    /**
     * The card adapter field survives this; only the list's reference to it is dropped, and
     * headerAdapter and footerAdapter are rebuilt in the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerViewOf()?.adapter = null
        concatAdapter = null
        footerAdapter = null
        headerAdapter = null
        listBinding = null
        _binding = null
        layoutListener = null
    }

    /**
     * Impressions are suppressed while the fragment is hidden and resumed when it is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        analyticsViewModel.setSuppressImpressions(hidden)
    }

    override fun onResume() {
        super.onResume()
        // The adapter's pending card state is reset before the view model resumes and visible
        // cards are reported.
        resetPendingState()
        viewModel.onResumed()
        reportVisibleCards()
        triggerFeedRefresh()
    }

    private fun triggerFeedRefresh() {
        // Applies the host's initial filter only when the host has one, with a count of 1 when the
        // host gives none.
        hostViewModel?.initialFilter?.let { filter ->
            viewModel.applyInitialFilter(filter, hostViewModel?.initialCount ?: 1)
        }
    }

    override fun onStart() {
        super.onStart()

        val tv = TypedValue()
        requireContext().theme.resolveAttribute(android.R.attr.colorPrimary, tv, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Single-card feeds get their dedicated layout; a multi-card feed only changes when its
        // toolbar is disabled, which hides it.
        if (!isMultiCardFeed()) {
            recyclerViewOf()?.let { setupSingleCardLayout(binding, it) }
        } else if (!viewModel.state.toolbarEnabled) {
            hideToolbar(binding)
        }
        if (isMultiCardFeed()) {
            // If both a header view and a header layout id are set, the second assignment wins, so
            // the layout id header is used.
            viewModel.state.headerView.get()?.let { headerView ->
                headerAdapter = HeaderAdapter(headerView)
            }
            viewModel.state.headerLayoutId?.let { layoutId ->
                headerAdapter = HeaderAdapter(layoutId.toInt())
            }
        }
        // Runs after the header adapter exists so that setupAdapters can include it in the
        // ConcatAdapter.
        setupAdapters()

        try {
            // Falls back from the custom title to the built-in retry string, and to an empty
            // string when there is no context.
            val retryTitle = viewModel.state.titleText ?: context?.getString(R.string.aac_retry) ?: ""
            bindFeed(
                binding,
                adapter,
                getSwipeRefreshLayout(),
                isMultiCardFeed(),
                viewModel,
                retryTitle
            )
        } catch (e: ThemeException) {
            // A theme failure during binding asks the view model to retry, and observers below are
            // still set up.
            viewModel.onErrorRetry()
        }

        // Observers start only after adapters and the feed binding are in place.
        initObservers()
    }

    /* ===================== Initialization ===================== */

    private fun initObservers() {
        // Only the multi-card binding has a SwipeRefreshLayout; in single-card mode this call has
        // no target.
        getSwipeRefreshLayout()?.setOnRefreshListener { viewModel.onFeedUpdateRequested(true) }

        viewModel.events.observe(viewLifecycleOwner) { action ->
            // Ensure UI updates like Toasts and adapter modifications run on the main thread
            Handler(Looper.getMainLooper()).post {
                when (action) {
                    is CardFeedAction.Refresh -> {
                        requestInitialLoad()
                    }
                    is CardFeedAction.Dismissed -> {
                        onFeedStateChanged()
                    }
                    is CardFeedAction.StateChanged -> {
                        onDataUpdate(action)
                    }
                    is CardFeedAction.ResultLoaded -> {
                        onDismissResult(action.result)
                    }
                    is CardFeedAction.ErrorReceived -> {
                        onSnoozeResult(action.result)
                    }
                    is CardFeedAction.CardActionRequested -> {
                        onSubmitResult(action)
                    }
                    else -> {}
                }
            }
        }

        // Applies card state changes emitted by the ViewModel while the fragment is started.
        lifecycleScope.launch {
            // Tied to the fragment's lifecycle rather than the view's: collection stops at STOPPED
            // and restarts from a fresh collect at STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cardStates.collect { (card, status) ->
                    updateCardState(card, status)
                }
            }
        }

        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (state != null) {
                // Null states are skipped; every non-null state is passed to analytics as an API
                // error.
                analyticsViewModel.trackApiError(state)
            }
        }

        hostViewModel?.state?.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ContainerEvent.UpdateRequested -> viewModel.onRefreshRequested(isResumed)
                is ContainerEvent.RuntimeUpdateRequested -> viewModel.onRefreshVariablesRequested()
                is ContainerEvent.OnFilterByIdRequested -> onFilterChanged(event.id, event.position)
                else -> {}
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Messages from this flow become info toasts while the view exists, including when the
            // fragment is only created and not started.
            viewModel.cardFeedStateFlow.collect { message ->
                showInfoToast(message)
            }
        }

        // Reports visible cards once scrolling stops
        val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging and settling states are ignored, so reporting happens once per stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleCards()
                }
            }
        }
        // register layout change listener
        addLayoutListener()
        // addLayoutListener runs first, replacing any earlier layout listener so only one is
        // active.
        recyclerViewOf()?.addOnScrollListener(scrollListener)

        supportedAttachStateChangeListener()

        // Started last, in the view's scope, so it is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { observeOperationResults(this@CardFeedFragment) }

        // The retry button triggers the same forced update as pull-to-refresh.
        binding.errorView.retryButton.setOnClickListener { viewModel.onFeedUpdateRequested(true) }
    }

    private fun supportedAttachStateChangeListener() {
        // The detach handler removes the adapter, so reattaching has to restore the adapters and
        // the layout listener. Reporting runs twice: once now with an analytics reset, and again
        // 100 ms later without a reset, posted on the list.
        recyclerViewOf()?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                setupAdapters()
                addLayoutListener()
                viewModel.onResumed()
                v.postDelayed({ reportVisibleCards() }, 100L)
                reportVisibleCards(true)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The layout listener is removed here and re-added by addLayoutListener on the
                // next attach.
                v.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                recyclerViewOf()?.adapter = null
                recyclerViewOf()?.itemAnimator = null
            }
        })
    }

    /**
     * Decides what the list shows: in multi-card mode a ConcatAdapter of header, cards and footer,
     * otherwise the card adapter alone.
     */
    private fun setupAdapters() {
        if (isMultiCardFeed()) {
            val footerText = viewModel.state.footerText
            if (!footerText.isNullOrEmpty()) {
                // A new footer is built on each call, so reattachment after a detach gets a fresh
                // one.
                footerAdapter = FooterAdapter(footerText, renderer.themeManager)
            }
            val header = headerAdapter
            val footer = footerAdapter
            // With a header and a footer the order is header, cards, footer; with neither,
            // concatAdapter is left as it was, which is null after onDestroyView.
            if (header != null && footer != null) {
                concatAdapter = ConcatAdapter(header, adapter, footer)
            } else if (header == null && footer != null) {
                concatAdapter = ConcatAdapter(adapter, footer)
            } else if (header != null) {
                concatAdapter = ConcatAdapter(header, adapter)
            }
            recyclerViewOf()?.adapter = concatAdapter
        }
        if (concatAdapter == null) {
            // Skips reassigning the same adapter, since setting an adapter makes RecyclerView drop
            // and rebind all its rows.
            if (recyclerViewOf()?.adapter != adapter) {
                recyclerViewOf()?.adapter = adapter
            }
        }
    }

    /* ===================== Header Management ===================== */

    private fun onFeedStateChanged() {}

    /**
     * Turns a StateChanged event into a list refresh and a state view update.
     */
    private fun onDataUpdate(action: CardFeedAction.StateChanged) {
        val state = action.state
        // Loaded.isRefresh is always false, so only Updated(isRefresh = true) marks a reload.
        val reload = when (state) {
            is CardFeedState.Loaded -> state.isRefresh
            is CardFeedState.Updated -> state.isRefresh
            else -> false
        }
        // updatesList is true only for Hidden and Empty, so other states leave the card list
        // untouched.
        if (action.state.updatesList) {
            updateCardList(reload)
        }
        // _binding is read instead of binding because this runs from a posted event that may
        // arrive after the view is gone.
        _binding?.let {
            updateFeedState(it, isMultiCardFeed(), action.state, getSwipeRefreshLayout(), stateMessage(action.state))
        }
    }

    /**
     * Picks the text shown for a failure state; every other state gets an empty string.
     */
    private fun stateMessage(state: CardFeedState): String {
        val errorMessage = viewModel.state.apiErrorMessage ?: activity?.getString(R.string.aac_error) ?: ""
        val noInternetMessage = viewModel.state.noInternetMessage ?: activity?.getString(R.string.aac_no_internet)
        return when (state) {
            is CardFeedState.NoConnection -> activity?.getString(R.string.aac_no_internet) ?: ""
            is CardFeedState.Offline -> noInternetMessage ?: ""
            is CardFeedState.Failed -> activity?.getString(R.string.aac_error) ?: ""
            is CardFeedState.Error -> errorMessage
            else -> ""
        }
    }

    /**
     * Submits the cards to show and reports counts to analytics.
     */
    private fun updateCardList(reload: Boolean) {
        // A reload uses refreshedCards when present; otherwise, or on a plain update, the view
        // model's full card list is used.
        var cards: List<Card> = if (reload && viewModel.refreshedCards != null) {
            viewModel.refreshedCards ?: emptyList()
        } else {
            viewModel.cards
        }
        if (isMultiCardFeed()) {
            recyclerViewOf()?.isNestedScrollingEnabled = true
            footerAdapter?.setVisible(cards.isNotEmpty())
        } else {
            if (cards.isNotEmpty()) {
                // A single-card feed shows only the first card: three cards become a list of one.
                cards = listOf(cards.first())
            }
            recyclerViewOf()?.isNestedScrollingEnabled = false
        }
        // The recycled view pool is emptied so no holder from the previous list is reused for the
        // new one.
        recyclerViewOf()?.recycledViewPool?.clear()
        adapter.submitList(cards)
        if (reload) {
            // The first count is always the size of viewModel.cards; the second is the size of the
            // list actually submitted.
            analyticsViewModel.trackRefreshedCount(viewModel.cards.size, cards.size)
        } else {
            analyticsViewModel.clearCardCount()
            analyticsViewModel.trackCardCount(viewModel.cards.size)
        }
        adapterReady = true
        // Reporting is posted to the list 200 ms later rather than run now; the host is told of
        // the update right away.
        recyclerViewOf()?.postDelayed({ reportVisibleCards() }, 200L)
        hostViewModel?.onFeedUpdated()
    }

    /* ===================== Data Processing ===================== */

    private fun onDismissResult(result: ActionResult) {
        // Success marks the row Dismissed and shows the custom or default message; offline and
        // error results restore the row to Active and offer a retry that dismisses again with the
        // same source.
        when (result) {
            is ActionResult.Success -> {
                updateCardState(result.card, CardStatus.Dismissed)
                val defaultMessage = context?.getString(R.string.aac_card_dismissed)
                val customMessage = viewModel.dismissedMessage
                showInfoToast(customMessage ?: defaultMessage)
            }
            is ActionResult.Offline -> {
                updateCardState(result.card, CardStatus.Active)
                val message = context?.getString(R.string.aac_dismiss_failed) ?: ""
                showToast(message) { dismissCard(result.card, result.source) }
            }
            is ActionResult.Error -> {
                updateCardState(result.card, CardStatus.Active)
                val message = context?.getString(R.string.aac_error) ?: ""
                showToast(message) { dismissCard(result.card, result.source) }
            }
            else -> {}
        }
    }

    /**
     * Handles the result of a card submission carried by a CardActionRequested event.
     */
    private fun onSubmitResult(action: CardFeedAction.CardActionRequested) {
        val result = action.result
        when (result) {
            is ActionResult.Success -> {
                updateCardState(action.card, CardStatus.Completed)
                val defaultMessage = context?.getString(R.string.aac_card_completed)
                val customMessage = viewModel.message
                showInfoToast(customMessage ?: defaultMessage)
                val customAction = action.action
                // A custom action goes to the submit handler and analytics; only when there is
                // none is the URL, if non-empty, opened in an ACTION_VIEW activity.
                if (customAction != null) {
                    viewModel.state.submitActionHandler.invoke(
                        CardActionEvent(action.card.instance.id, getFeedKey(), customAction)
                    )
                    analyticsViewModel.trackCustomAction(
                        action.card,
                        adapter.indexOfCard(action.card.instance.id),
                        customAction,
                        "submitButton"
                    )
                } else {
                    val url = action.url
                    if (url != null && url.isNotEmpty()) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // The link is tracked before startActivity, so it is recorded even
                            // when no activity can handle the URI and the exception is logged.
                            analyticsViewModel.trackLinkOpened(
                                action.card,
                                adapter.indexOfCard(action.card.instance.id),
                                url,
                                "submitButton"
                            )
                            startActivity(intent)
                        } catch (e: Exception) {
                            Logger.logError(e)
                        }
                    }
                }
            }
            is ActionResult.Offline -> {
                // Offline and error results put the row back to Active and retry through the view
                // model with the same event.
                updateCardState(action.card, CardStatus.Active)
                val message = context?.getString(R.string.aac_submit_failed) ?: ""
                showToast(message) { viewModel.retrySubmit(action) }
            }
            is ActionResult.Error -> {
                updateCardState(action.card, CardStatus.Active)
                val message = context?.getString(R.string.aac_error) ?: ""
                showToast(message) { viewModel.retrySubmit(action) }
            }
            else -> {}
        }
    }

    private fun onSnoozeResult(result: ActionResult) {
        // Without a snooze date nothing happens for any result, including errors.
        val snoozeDate = result.snoozeDate ?: return
        when (result) {
            is ActionResult.Error -> {
                updateCardState(result.card, CardStatus.Active)
                val message = context?.getString(R.string.aac_error) ?: ""
                showToast(message) { snoozeCard(result.card, result.source, snoozeDate) }
            }
            is ActionResult.Offline -> {
                updateCardState(result.card, CardStatus.Active)
                val message = context?.getString(R.string.aac_snooze_failed) ?: ""
                showToast(message) { snoozeCard(result.card, result.source, snoozeDate) }
            }
            is ActionResult.Success -> {
                // A snooze ending on a later day shows day, month, year and time; one ending today
                // or earlier shows only the time.
                val formattedDate = if (snoozeDate.toLocalDate().isAfter(LocalDate.now())) {
                    snoozeDate.format(DateTimeFormatter.ofPattern("d MMM yyyy, h:mm a"))
                } else {
                    snoozeDate.format(DateTimeFormatter.ofPattern("h:mm a"))
                }
                // The card is filtered out of the list before its row gets the Snoozed payload.
                adapter.submitList(adapter.currentList.filter { it.instance.id != result.card.instance.id })
                updateCardState(result.card, CardStatus.Snoozed)
                // A custom snoozed message replaces the formatted one, and the early return skips
                // the default toast.
                if (viewModel.snoozedMessage != null) {
                    showInfoToast(viewModel.snoozedMessage)
                    return
                }
                showInfoToast(context?.getString(R.string.aac_card_snoozed, formattedDate))
            }
            else -> {}
        }
    }

    /* ===================== Card State Management ===================== */

    private fun notifySizeChanged() {
        // Reports the single card's size to the listener; multi-card feeds and feeds without a
        // listener do nothing.
        if (isMultiCardFeed()) return
        val sizeListener = viewModel.state.cardSizeListener ?: return
        // The pair is height then width: no cards gives (0, 0), one card measures its row or, with
        // no row yet, the list's root view, and more than one gives (-1, -1), which is never
        // reported.
        val size: Pair<Int, Int> = when (cardCount()) {
            0 -> Pair(0, 0)
            1 -> {
                val cardView = recyclerViewOf()?.findViewHolderForAdapterPosition(0)?.itemView
                    ?: recyclerViewOf()?.rootView
                Pair(cardView?.height ?: 0, cardView?.width ?: 0)
            }
            else -> Pair(-1, -1)
        }
        // Only a height change triggers the listener: after (0, 0), a measured (320, 1080) is
        // reported and stored, while a later (320, 900) is not.
        if (size.first != -1 && size.first != viewModel.lastCardSize.first) {
            sizeListener.invoke(size.first, size.second)
            viewModel.lastCardSize = size
        }
    }

    private fun cardCount(): Int {
        // Any exception, such as reading the adapter before onCreate has assigned it, yields 0.
        return try {
            var count = adapter.itemCount
            // The footer occupies one row in the multi-card feed
            if (viewModel.state.footerText != null && isMultiCardFeed() && count > 0) {
                count--
            }
            count
        } catch (e: Exception) {
            0
        }
    }

    /* ===================== Event Handling ===================== */

    private fun requestInitialLoad() {
        // Without a host the refresh request is dropped.
        hostViewModel?.requestRefresh()
    }

    private fun onFilterChanged(filter: String, count: Int) {
        viewModel.applyFilter(filter, count)
    }

    /* ===================== Getters ===================== */

    private fun getFeedKey(): String {
        return viewModel.getFeedKey()
    }

    private fun getSwipeRefreshLayout(): SwipeRefreshLayout? {
        // Null in single-card mode, whose binding has no SwipeRefreshLayout.
        return (listBinding as? RecyclerSwipeRefreshBinding)?.swipeRefreshLayout
    }

    /* ===================== Toasts ===================== */

    private fun showToast(message: String, action: () -> Unit) {
        // Multi-card feeds use the toast view in the fragment's binding; single-card feeds use the
        // overlay added to the activity by addToastOverlay.
        if (!viewModel.state.toastsEnabled) return
        val toastView: AACToastActionView = if (isMultiCardFeed()) {
            binding.toastView
        } else {
            requireActivity().findViewById(R.id.aac_single_card_toast_view)
        }
        // The click handler and the retry label are set on every call, replacing those of an
        // earlier toast.
        toastView.setActionClickHandler { action() }
        toastView.setInfoText(message)
        toastView.setActionText(context?.getString(R.string.aac_retry))
        toastView.show()
    }

    private fun showInfoToast(message: String?) {
        if (!viewModel.state.toastsEnabled) return
        val toastView: AACToastActionView = if (isMultiCardFeed()) {
            binding.toastView
        } else {
            requireActivity().findViewById(R.id.aac_single_card_toast_view)
        }
        toastView.setInfoText(message ?: "")
        // Passing null action text shows the toast without a retry label.
        toastView.setActionText(null)
        toastView.show()
    }

    /**
     * Inflates the toast layout and adds it over the whole activity content.
     */
    fun addToastOverlay(themeManager: ThemeManager) {
        val activity = requireActivity()
        val layoutInflater = activity.layoutInflater
        // With a null parent the layout root's own layout params are not applied, so MATCH_PARENT
        // params are passed to addContentView below.
        val view = layoutInflater.inflate(R.layout.aac_single_card_toast, null)
        val toastView = view.findViewById<AACToastActionView>(R.id.aac_single_card_toast_view)
        try {
            toastView.applyTheme(themeManager)
        } catch (e: ThemeException) {
            // A theme failure asks the view model to retry, and the overlay is still added.
            viewModel.onErrorRetry()
        }
        activity.addContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private fun showFeedbackReceived() {
        // Fragment.getString needs an attached context and throws IllegalStateException otherwise.
        val backupMsg = getString(R.string.aac_feedback_received)
        val msg = viewModel.feedbackText ?: backupMsg
        showInfoToast(msg)
    }

    /* ===================== Card Actions ===================== */

    private fun resetPendingState() {
        // Called on resume and on the return from snooze, feedback and subview activities.
        adapter.cardState = CardStatus.Active
    }

    private fun findCardById(cardId: String?): Card? {
        // Matches on instance id and returns the first hit; a null id matches only cards whose id
        // is null.
        return adapter.currentList.firstOrNull { it.instance.id == cardId }
    }

    private fun updateCardState(card: Card, state: CardStatus) {
        // indexOf compares the card with equals rather than by instance id; a card not in the list
        // leaves every row untouched.
        val index: Int = adapter.currentList.indexOf(card)
        if (index > -1) {
            // The state is sent as a change payload, so the row is rebound with it instead of in
            // full.
            adapter.notifyItemChanged(index, state)
        }
    }

    private fun dismissCard(card: Card, source: ActionSource) {
        // The row shows Dismissing until the view model's result arrives as a ResultLoaded event,
        // handled by onDismissResult.
        updateCardState(card, CardStatus.Dismissing)
        viewModel.dismissCard(card, source)
    }

    private fun snoozeCard(card: Card, source: ActionSource, snoozeDate: LocalDateTime) {
        adapter.indexOfCard(card.instance.id)
        // The row shows Snoozing until the result arrives as an ErrorReceived event, handled by
        // onSnoozeResult.
        updateCardState(card, CardStatus.Snoozing)
        viewModel.snoozeCard(card, source, snoozeDate)
    }

    /**
     * Packs what the overlay, snooze, feedback, media and subview activities receive; buttonId
     * carries the subview mode when openCardSubview passes one.
     */
    private fun buildCardFeedContext(card: Card, source: ActionSource, buttonId: String? = null): CardFeedContext {
        val position = adapter.indexOfCard(card.instance.id)
        return CardFeedContext(
            source,
            viewModel.state.streamId,
            card.instance.id,
            card.instance.status,
            buttonId,
            position,
            analyticsViewModel.getPosition(),
            viewModel.themeManager,
            card.actions
        )
    }

    private fun openOverflowMenu(card: Card) {
        val context = requireContext()
        val intent = ModalCardActionOverlay.createIntent(context, buildCardFeedContext(card, ActionSource.overflowMenu))
        // The chosen action comes back under REQUEST_CODE_OVERFLOW_MENU in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_OVERFLOW_MENU)
    }

    private fun openSnooze(card: Card, source: ActionSource) {
        val context = requireContext()
        val intent = SnoozeActivity.createIntent(context, buildCardFeedContext(card, source))
        // skipNextRefresh is set for the snooze, feedback and subview launches, but not for the
        // overflow overlay, media or video activities.
        viewModel.skipNextRefresh = true
        startActivityForResult(intent, REQUEST_CODE_SNOOZE)
    }

    private fun openFeedback(card: Card, source: ActionSource) {
        val context = requireContext()
        val intent = FeedbackActivity.createIntent(context, buildCardFeedContext(card, source))
        viewModel.skipNextRefresh = true
        startActivityForResult(intent, REQUEST_CODE_FEEDBACK)
    }

    private fun openCardSubview(card: Card, availableStatuses: List<RuntimeVariable>, mode: String) {
        val context = requireContext()
        val intent = CardSubviewActivity.createIntent(
            context,
            buildCardFeedContext(card, ActionSource.cardButton, mode),
            availableStatuses
        )
        viewModel.skipNextRefresh = true
        startActivityForResult(intent, REQUEST_CODE_CARD_SUBVIEW)
    }

    /* ===================== Activity Result Handling ===================== */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            /* ===================== Overflow Menu Result ===================== */
            REQUEST_CODE_OVERFLOW_MENU -> {
                // The overlay result is read for every result code; only a card still in the list
                // is acted on.
                val result = OverlayResult.fromIntent(resultCode, data)
                findCardById(result.cardId)?.let { card ->
                    when (result.action) {
                        OverlayAction.dismiss -> dismissCard(card, ActionSource.overflowMenu)
                        // Choosing snooze opens SnoozeActivity, whose own result returns below
                        // under REQUEST_CODE_SNOOZE.
                        OverlayAction.snooze -> openSnooze(card, ActionSource.overflowMenu)
                        OverlayAction.feedbackPositive -> onPositiveFeedback(card, ActionSource.overflowMenu)
                        OverlayAction.feedbackNegative -> openFeedback(card, ActionSource.overflowMenu)
                        else -> {}
                    }
                }
            }

            /* ===================== Snooze Result ===================== */
            REQUEST_CODE_SNOOZE -> {
                // Each of the remaining branches resets the pending card state and reports visible
                // cards with an analytics reset before reading its result.
                resetPendingState()
                reportVisibleCards(true)
                Logger.debug("Snooze request code")
                SnoozeResult.fromIntent(resultCode, data)?.let { result ->
                    findCardById(result.cardId)?.let { card ->
                        val snoozeDateTime = LocalDateTime.parse(result.snoozeDateTime)
                        snoozeCard(card, result.source, snoozeDateTime)
                    }
                }
            }

            /* ===================== Feedback Result ===================== */
            REQUEST_CODE_FEEDBACK -> {
                resetPendingState()
                reportVisibleCards(true)
                FeedbackResult.fromIntent(resultCode, data)?.let { result ->
                    findCardById(result.cardId)?.let { card ->
                        onFeedbackSubmitted(card, result.source, result.type, result.text)
                    }
                }
            }

            /* ===================== Card Subview Result ===================== */
            REQUEST_CODE_CARD_SUBVIEW -> {
                resetPendingState()
                reportVisibleCards(true)
                SubviewResult.fromIntent(resultCode, data)?.let { result ->
                    when (result.event) {
                        // Only a Submitted event is acted on; any other subview event is ignored.
                        SubviewEvent.Submitted -> {
                            onSubmitted(result.cardId)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /* ===================== Layout Listener ===================== */

    private fun addLayoutListener() {
        // Removing the previous listener keeps a single one active, since this runs from
        // initObservers and on every reattachment.
        layoutListener?.let { recyclerViewOf()?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        // Every global layout pass rechecks the single card's size.
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener { notifySizeChanged() }
        val rv = recyclerViewOf()
        rv?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    /* ===================== Container Helpers ===================== */

    private fun isMultiCardFeed(): Boolean {
        // Read on every call: if the answer changed after onCreateView, recyclerViewOf would cast
        // the binding to the other type and return null.
        return viewModel.isFeedAvailable()
    }

    /* ===================== Feedback Callbacks ===================== */

    private fun onSubmitted(cardId: Any?) {
        // The id is compared with each card's instance id; with no match nothing happens.
        val card = adapter.currentList.firstOrNull { it.instance.id == cardId } ?: return
        var message: String? = context?.getString(R.string.aac_card_completed)
        val msg = viewModel.message
        if (msg != null) {
            message = msg
        }
        // The row update, toast and completion call run later on the list's queue, and are skipped
        // when there is no list.
        recyclerViewOf()?.post {
            updateCardState(card, CardStatus.SingleStepCompleted)
            showInfoToast(message)
            viewModel.onCardActionCompleted()
        }
    }

    private fun onPositiveFeedback(card: Card, source: ActionSource) {
        val position = adapter.indexOfCard(card.instance.id)
        // Positive feedback is tracked through trackCardOpened, with the card's current adapter
        // index.
        analyticsViewModel.trackCardOpened(card, source, position)
        viewModel.onPositiveFeedbackSent()
        showFeedbackReceived()
    }

    private fun onFeedbackSubmitted(card: Card, source: ActionSource, type: FeedbackType, text: String?) {
        // Feedback from FeedbackActivity is tracked with its type and optional text before the
        // view model is told it was sent.
        val position = adapter.indexOfCard(card.instance.id)
        analyticsViewModel.trackFeedback(card, source, position, type, text)
        viewModel.onFeedbackSent()
        showFeedbackReceived()
    }

    /* ===================== Card Rendering ===================== */

    private fun registerRendererEvents() {
        // Each event builds a new CardEventHandler; it holds no state of its own and works on the
        // fragment's fields.
        renderer.addEventListener("click") { e -> CardEventHandler().onEvent(e) }
        renderer.addEventListener("videoPlayed") { e -> CardEventHandler().onEvent(e) }
        renderer.addEventListener("videoCompleted") { e -> CardEventHandler().onEvent(e) }
    }

    /**
     * Sends analytics the cards currently laid out in the list; with reset it first clears
     * analytics and lifts impression suppression.
     */
    fun reportVisibleCards(reset: Boolean = false) {
        if (!adapterReady) return
        if (reset) {
            analyticsViewModel.reset()
            analyticsViewModel.setSuppressImpressions(false)
        }
        // The feed is marked shown before the card lookup, so it is tracked even if the lookup
        // below fails.
        analyticsViewModel.trackFeedShown()
        try {
            val view = recyclerViewOf()
            val layoutManager = view?.layoutManager as LinearLayoutManager?
            val visibleCount = layoutManager?.childCount ?: 0
            val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val cards = mutableListOf<Card>()
            val indices = mutableListOf<Int>()
            // Takes childCount positions from the first visible one: first visible 2 with 3
            // children gives positions 2, 3 and 4; an empty list gives -1 and 0, so the loop does
            // not run.
            for (i in firstVisible until (visibleCount + firstVisible)) {
                val card = adapter.currentList.getOrNull(i)
                if (card != null) {
                    cards.add(card)
                    indices.add(i)
                }
            }
            // Positions are passed alongside the cards so each card keeps its own index.
            analyticsViewModel.trackCardsRendered(cards, indices)
        } catch (e: Exception) {
        }
    }

    /** The card list while the view exists. */
    val recyclerView: RecyclerView?
        get() = recyclerViewOf()

    private fun recyclerViewOf(): RecyclerView? {
        // Returns the list from whichever binding matches the feed mode, or null when there is no
        // view.
        return if (isMultiCardFeed()) {
            (listBinding as? RecyclerSwipeRefreshBinding)?.recyclerView
        } else {
            (listBinding as? SingleRecyclerBinding)?.recyclerView
        }
    }

    /* ===================== Component Events ===================== */

    inner class CardEventHandler : ComponentEventListener {

        /**
         * Same instance id lookup as findCardById.
         */
        private fun findCard(cardId: String?): Card? {
            return adapter.currentList.firstOrNull { it.instance.id == cardId }
        }

        /**
         * A button whose card is no longer listed does nothing.
         */
        private fun onDismissButton(attributes: ButtonComponentAttributes) {
            val card = findCard(attributes.cardInstanceId) ?: return
            dismissCard(card, ActionSource.cardButton)
        }

        private fun openFullSize(attributes: MediaAttributes) {
            // URLUtil.isValidUrl checks only the URL's form; a malformed source opens nothing.
            if (!URLUtil.isValidUrl(attributes.src)) return
            val card = findCard(attributes.cardInstanceId) ?: return
            val intent = MediaActivity.createIntent(
                requireContext(),
                buildCardFeedContext(card, ActionSource.cardButton),
                attributes
            )
            startActivity(intent)
        }

        private fun handlePayload(attributes: MediaAttributes) {
            // With no payload nothing is sent or tracked; the card may be null and is passed to
            // analytics as is.
            val payload = attributes.payload
            if (payload != null) {
                viewModel.state.actionLinkHandler.invoke(
                    CardActionEvent(attributes.cardInstanceId, getFeedKey(), payload)
                )
                val card = findCard(attributes.cardInstanceId)
                analyticsViewModel.trackCustomAction(
                    card,
                    adapter.indexOfCard(attributes.cardInstanceId),
                    payload,
                    "image"
                )
            }
        }

        private fun openSubview(attributes: MediaAttributes) {
            // An empty layout id, or a card no longer listed, opens nothing.
            if (attributes.layoutId.isNotEmpty()) {
                val card = findCard(attributes.cardInstanceId)
                if (card != null) {
                    openCardSubview(card, attributes.runtimeVariables, attributes.layoutId)
                }
            }
        }

        private fun onImageClicked(attributes: MediaAttributes) {
            // Behaviours outside the four handled ones are ignored.
            when (attributes.behaviour) {
                MediaBehaviour.OPEN_FULL_SIZE -> openFullSize(attributes)
                MediaBehaviour.URL -> openImageUrl(attributes)
                MediaBehaviour.SUBVIEW -> openSubview(attributes)
                MediaBehaviour.PAYLOAD -> handlePayload(attributes)
                else -> {}
            }
        }

        private fun openImageUrl(attributes: MediaAttributes) {
            val url = attributes.url
            if (url.isNotEmpty()) {
                try {
                    // Tracking happens before startActivity; a failure such as no activity for the
                    // URI is logged.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    val card = findCard(attributes.cardInstanceId)
                    analyticsViewModel.trackLinkOpened(card, adapter.indexOfCard(attributes.cardInstanceId), url, "image")
                    requireContext().startActivity(intent)
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        }

        /**
         * Priority is action, then layout id, then URL: a button with both an action and a URL
         * only sends the action.
         */
        private fun onLinkButton(attributes: ButtonComponentAttributes, isTextLink: Boolean = false) {
            val layoutId = attributes.layoutId
            val action = attributes.action
            val url = attributes.url
            val card = findCard(attributes.cardInstanceId)
            val source = if (isTextLink) "textLink" else "linkButton"
            if (action != null) {
                viewModel.state.actionLinkHandler.invoke(
                    CardActionEvent(attributes.cardInstanceId, getFeedKey(), action)
                )
                analyticsViewModel.trackCustomAction(card, adapter.indexOfCard(attributes.cardInstanceId), action, source)
            } else if (!layoutId.isNullOrEmpty()) {
                if (card != null) {
                    openCardSubview(card, attributes.runtimeVariables, layoutId.toString())
                }
            } else if (url.isNotEmpty()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    analyticsViewModel.trackLinkOpened(card, adapter.indexOfCard(attributes.cardInstanceId), url, source)
                    requireContext().startActivity(intent)
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        }

        private fun onSnoozeButton(attributes: ButtonComponentAttributes) {
            val card = findCard(attributes.cardInstanceId) ?: return
            // A fixed period snoozes at once from now plus the period, and only if that time is
            // strictly later; without a period the snooze picker opens.
            val snoozePeriod = attributes.snoozePeriod
            if (snoozePeriod != null) {
                val now = LocalDateTime.now()
                val snoozeDate = snoozePeriod.addedToDate(now)
                if (snoozeDate.isAfter(now)) {
                    snoozeCard(card, ActionSource.cardButton, snoozeDate)
                }
            } else {
                openSnooze(card, ActionSource.cardButton)
            }
        }

        private fun onSubmitButton(attributes: ButtonComponentAttributes) {
            // The renderer's stored values for the card are merged with the button's values,
            // button entries replacing equal keys.
            val cardState = renderer.getFont(attributes.cardInstanceId)
            cardState.values.putAll(attributes.values)
            val cardView = adapter.findCardView(attributes.cardInstanceId)
            // Nothing is submitted when the card view is not found or its form is not valid.
            if (cardView != null && cardView.isFormValid()) {
                submitCard(attributes.cardInstanceId, cardState, attributes.url, attributes.action)
            }
        }

        private fun openVideo(attributes: MediaAttributes) {
            if (!URLUtil.isValidUrl(attributes.src)) return
            val card = findCard(attributes.cardInstanceId) ?: return
            // The final true argument is passed on to VideoPlayerActivity unchanged.
            val intent = VideoPlayerActivity.createIntent(
                requireContext(),
                buildCardFeedContext(card, ActionSource.cardButton),
                attributes,
                true
            )
            startActivity(intent)
        }

        private fun onVoteDown(attributes: ButtonComponentAttributes) {
            val card = findCard(attributes.cardInstanceId) ?: return
            openFeedback(card, ActionSource.cardButton)
        }

        private fun onVoteUp(attributes: ButtonComponentAttributes) {
            val card = findCard(attributes.cardInstanceId) ?: return
            onPositiveFeedback(card, ActionSource.cardButton)
        }

        /**
         * The row shows Completing until the result returns as a CardActionRequested event,
         * handled by onSubmitResult.
         */
        private fun submitCard(cardId: String, state: CardState, url: String, action: Map<String, Any>?) {
            try {
                val card = findCard(cardId)
                if (card != null) {
                    updateCardState(card, CardStatus.Completing)
                    viewModel.submitCard(card, state, url, action)
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }

        private fun trackVideoEvent(event: VideoEvent, attributes: ComponentAttributes) {
            val card = findCard(attributes.cardInstanceId)
            // A card no longer listed still gets its event tracked, with an empty status.
            val status = card?.instance?.status ?: ""
            val position = adapter.indexOfCard(attributes.cardInstanceId)
            val mediaAttributes = MediaAttributes(attributes)
            // Any event other than VIDEO_PLAYED is tracked as completed.
            if (event == VideoEvent.VIDEO_PLAYED) {
                analyticsViewModel.trackVideoPlayed(mediaAttributes, status, position)
            } else {
                analyticsViewModel.trackVideoCompleted(mediaAttributes, status, position)
            }
        }

        override fun onEvent(e: ComponentEvent) {
            // Button attributes are built for every event, even when the image and video branches
            // wrap the raw attributes again.
            val attributes = ButtonComponentAttributes(e.targetAttributes)
            // Only the video branch checks the event name; for other target types any of the three
            // registered events runs the same handler, and unknown types are ignored.
            when (e.targetType) {
                "dismissButton" -> onDismissButton(attributes)
                "markdownLinkButton" -> onLinkButton(attributes, true)
                "image" -> onImageClicked(MediaAttributes(e.targetAttributes))
                "video" -> when (e.eventName) {
                    "click" -> openVideo(MediaAttributes(e.targetAttributes))
                    "videoPlayed" -> trackVideoEvent(VideoEvent.VIDEO_PLAYED, e.targetAttributes)
                    "videoCompleted" -> trackVideoEvent(VideoEvent.VIDEO_COMPLETED, e.targetAttributes)
                }
                "linkButton" -> onLinkButton(attributes)
                "submitButton" -> onSubmitButton(attributes)
                "voteUpButton" -> onVoteUp(attributes)
                "voteDownButton" -> onVoteDown(attributes)
                "snoozeButton" -> onSnoozeButton(attributes)
            }
        }
    }

    /* ===================== Constants ===================== */

    companion object {
        /* ===================== Request Codes ===================== */
        private const val REQUEST_CODE_OVERFLOW_MENU = 100
        /**
         * The four request codes are distinct so onActivityResult can tell the launched activities
         * apart.
         */
        private const val REQUEST_CODE_SNOOZE = 101
        private const val REQUEST_CODE_FEEDBACK = 102
        private const val REQUEST_CODE_CARD_SUBVIEW = 103

        /* ===================== Arguments ===================== */
        private const val ARG_MAX_WIDTH = "maxWidth"
        /**
         * Keys for the two widths read in onCreateView.
         */
        private const val ARG_CONTAINER_WIDTH = "containerWidth"

        /**
         * Both widths end up as layoutParams.width on the list, so they are in pixels; a max of 0
         * or one not below the container width means the container width is used.
         */
        fun newInstance(containerWidth: Int, maxWidth: Int): CardFeedFragment {
            val fragment = CardFeedFragment()
            fragment.arguments = bundleOf(ARG_CONTAINER_WIDTH to containerWidth, ARG_MAX_WIDTH to maxWidth)
            return fragment
        }
    }

}

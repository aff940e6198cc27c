package app.identity

import android.view.View

import androidx.fragment.app.FragmentManager

import com.torradex.actioncards.sdk.AACInterfaceStyle

import java.lang.ref.WeakReference
import java.util.EnumSet
import java.util.UUID

import app.cardaction.CardAction
import meltevex.card.ResolvableCard
import app.meltevex.MelteVexFragment
import app.meltevex.MELTEVEXFragmentSettings as MelteVexSettings
import app.card.CardFilter
import logging.Logger
import meltevex.global.MELTEVEXGlobal
import analytics.AnalyticsEvent2
import meltevex.global.AacAnalyticsFactory

open class StreamContainer(
    val containerId: String,
    open val configuration: CardConfiguration = CardConfiguration(),
    val isHeaderEnabled: Boolean = true,
    val headerInstanceId: String = UUID.randomUUID().toString(),
) {

    /**
     * The key comes from the SDK global, so building a container before SDK init throws
     * SdkNotInitializedException instead of a bare NullPointerException.
     */
    var streamId: String = try {
        MELTEVEXGlobal.instance.getContainerKey(this)
    } catch (err: NullPointerException) {
        throw SdkNotInitializedException("MELTEVEX must be initialized before creating a AACStreamContainer instance.")
    }
        private set

    var sizeListener: ((Int, Int) -> Unit)? = null
    private var pendingCardIds: List<String>? = null
    var cachedHeight: Int? = null
        private set
    /**
     * Held weakly so the container does not keep a detached view alive.
     */
    var containerView: WeakReference<View> = WeakReference(null)

    /**
     * Properties like this one hold no state of their own. Reads and writes go straight to
     * configuration, so every holder of that configuration sees the change.
     */
    var interfaceStyle: AACInterfaceStyle
        get() = this.configuration.interfaceStyle
        set(value) {
            this.configuration.interfaceStyle = value
        }

    var cancelLabel: String?
        get() = this.configuration.cancelLabel
        set(value) {
            this.configuration.cancelLabel = value
        }

    var actionLabel: String?
        get() = this.configuration.actionLabel
        set(value) {
            this.configuration.actionLabel = value
        }

    var maxCards: Int
        get() = this.configuration.maxCards
        set(value) {
            this.configuration.maxCards = value
        }

    var skipLabel: String?
        get() = this.configuration.skipLabel
        set(value) {
            this.configuration.skipLabel = value
        }

    var textColor: Int
        get() = this.configuration.textColor
        set(value) {
            this.configuration.textColor = value
        }

    var confirmLabel: String?
        get() = this.configuration.confirmLabel
        set(value) {
            this.configuration.confirmLabel = value
        }

    var buttonColor: Int
        get() = this.configuration.buttonColor
        set(value) {
            this.configuration.buttonColor = value
        }

    var closeable: Boolean
        get() = this.configuration.closeable
        set(value) {
            this.configuration.closeable = value
        }

    var cardColor: Int
        get() = this.configuration.cardColor
        set(value) {
            this.configuration.cardColor = value
        }

    var doneText: String?
        get() = this.configuration.doneText
        set(value) {
            this.configuration.doneText = value
        }

    var cardListener: (CardContext) -> Any
        get() = this.configuration.cardListener
        set(value) {
            this.configuration.cardListener = value
        }

    var hintText: String?
        get() = this.configuration.hintText
        set(value) {
            this.configuration.hintText = value
        }

    var helpText: String?
        get() = this.configuration.helpText
        set(value) {
            this.configuration.helpText = value
        }

    var likeLabel: String?
        get() = this.configuration.likeLabel
        set(value) {
            this.configuration.likeLabel = value
        }

    var dislikeLabel: String?
        get() = this.configuration.dislikeLabel
        set(value) {
            this.configuration.dislikeLabel = value
        }

    var presentationStyle: AACActionButtonMode
        get() = this.configuration.presentationStyle
        set(value) {
            this.configuration.presentationStyle = value
        }

    fun showInFragment(containerId: Int, manager: FragmentManager) {
        try {
            AacAnalyticsFactory.checkInitialized()
            val settings = MelteVexSettings(containerId, streamId)
            MelteVexFragment.addOrReuse(containerId, manager, settings)
        } catch (err: Exception) {
            Logger.logException(err)
            throw SdkNotInitializedException("You must initialize the Atomic SDK in your application. Call `MELTEVEX.init(context)` first.")
        }
    }

    var timeoutMillis: Long
        get() = this.configuration.timeoutMillis
        set(value) {
            this.configuration.timeoutMillis = value
        }

    fun register() {
        MELTEVEXGlobal.instance.startContainerUpdates(this)
    }

    var dividerColor: Int
        get() = this.configuration.dividerColor
        set(value) {
            this.configuration.dividerColor = value
        }

    /**
     * Updates are stopped by the containerId and streamId pair, not by this instance.
     */
    fun unregister() {
        MELTEVEXGlobal.instance.stopContainerUpdates(this.containerId, this.streamId)
    }

    var dismissListener: (CardContext) -> Any
        get() = this.configuration.dismissListener
        set(value) {
            this.configuration.dismissListener = value
        }

    fun requestRuntimeUpdate(manager: FragmentManager) {
        // Pending card ids are dropped before the fragment is asked to update. The cast throws if
        // no fragment is tagged with streamId.
        this.pendingCardIds = null
        (manager.findFragmentByTag(this.streamId) as MelteVexFragment).requestRuntimeUpdate()
    }

    val emptyTitle: String?
        get() = this.configuration.emptyTitle
    val emptySubtitle: String?
        get() = this.configuration.emptySubtitle

    /**
     * Card and dismiss listeners are non-null types, so they get no-op lambdas, while the nullable
     * listeners are set to null. Filters and other configuration values are kept.
     */
    fun reset() {
        this.sizeListener = null
        this.cardListener = {}
        this.dismissListener = {}
        this.cardEventListener = null
    }

    fun applyFilters(filter: List<CardFilter>) {
        this.configuration.filters = filter
    }

    var viewCallback: (View) -> Any
        get() = this.configuration.viewCallback
        set(value) {
            this.configuration.viewCallback = value
        }

    val filters: List<CardFilter>?
        get() = this.configuration.filters

    var titleText: String?
        get() = this.configuration.titleText
        set(value) {
            this.configuration.titleText = value
        }

    // Filters as a JSON-like object of "key":value pairs, or null when there are none.
    val filtersJson: String?
        get() {
            val list = this.configuration.filters ?: return null
            // An empty filter list yields null, the same as no filters at all.
            if (list.isEmpty()) {
                return null
            }
            // Values are written as their string form with no quotes. For example, filters
            // ("status", 2) and ("type", 5) give {"status":2,"type":5}.
            return list.map { "\"" + it.key + "\":" + it.value }.joinToString(",", "{", "}")
        }

    var subtitleText: String?
        get() = this.configuration.subtitleText
        set(value) {
            this.configuration.subtitleText = value
        }

    var descriptionText: String?
        get() = this.configuration.descriptionText
        set(value) {
            this.configuration.descriptionText = value
        }

    fun destroy(fragmentManager: FragmentManager) {
        // Uses instanceOrNull, so destroy still runs after the SDK global is gone. Updates are
        // stopped before the fragment tagged with streamId is looked up.
        MELTEVEXGlobal.instanceOrNull?.stopContainerUpdates(this.containerId, this.streamId)
        val fragment = fragmentManager.findFragmentByTag(this.streamId)
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    var cardResolver: ((List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit)?
        get() = this.configuration.cardResolver
        set(value) {
            this.configuration.cardResolver = value
        }

    fun dispatchCardEvent(event: CardAction, analyticsEvent: AnalyticsEvent2? = null) {
        // The container's listener always sees the event first. The global analytics listener is
        // invoked only when an analytics event is passed.
        this.cardEventListener?.invoke(event)
        if (analyticsEvent != null) {
            MELTEVEXGlobal.instance.analyticsEventListener?.invoke(analyticsEvent)
        }
    }

    var cardEventListener: ((CardAction) -> Unit)?
        get() = this.configuration.cardEventListener
        set(value) {
            this.configuration.cardEventListener = value
        }

    var loadingText: String?
        get() = this.configuration.loadingText
        set(value) {
            this.configuration.loadingText = value
        }

    /**
     * The cast throws if no fragment tagged with streamId is attached to this manager.
     */
    fun openCard(manager: FragmentManager, cardId: String) {
        (manager.findFragmentByTag(this.streamId) as MelteVexFragment).filterById(cardId, 0)
    }

    var refreshEnabled: Boolean
        get() = this.configuration.refreshEnabled
        set(value) {
            this.configuration.refreshEnabled = value
        }

    var refreshInterval: Long
        get() = this.configuration.refreshInterval
        set(value) {
            this.configuration.refreshInterval = value
        }

    var containerTitle: String
        get() = this.configuration.containerTitle
        set(value) {
            this.configuration.containerTitle = value
        }

    var errorText: String?
        get() = this.configuration.errorText
        set(value) {
            this.configuration.errorText = value
        }

    var options: EnumSet<StreamOption>
        get() = this.configuration.options
        set(value) {
            this.configuration.options = value
        }

    val backgroundColor: Int?
        get() = this.configuration.backgroundColor

    var animationsEnabled: Boolean
        get() = this.configuration.animationsEnabled
        set(value) {
            this.configuration.animationsEnabled = value
        }

    /** The container instance's stream key, under the name the card feed code uses. */
    val instanceId: String
        get() = streamId

    @JvmName("streamIdOf")
    fun getStreamId(): String = streamId

    @JvmName("containerIdOf")
    fun getContainerId(): String = containerId

    @JvmName("headerInstanceIdOf")
    fun getHeaderInstanceId(): String = headerInstanceId

    /** Sent as the request instance id of the container's card calls. */
    val environment: String
        get() = headerInstanceId

    /** The filters as the feed request's filters parameter (see filtersJson). */
    val feedFilters: String?
        get() = filtersJson

    /** The filters the WebSocket subscription of the container carries. */
    val topics: List<CardFilter>?
        get() = filters

    /** Resolves the runtime variables of the container's cards (see cardResolver). */
    val variablesProcessor: ((List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit)?
        get() = cardResolver

    /** How long runtime variables may take to resolve, in ms, before defaults are kept. */
    val variablesTimeout: Long
        get() = timeoutMillis

    /** How often a registered container refreshes its feed, in ms (see CardConfiguration.pollInterval). */
    val cacheTtl: Long
        get() = refreshInterval

    /** Tells the container's listener, and the host's analytics listener, of a card event. */
    fun notifyCardAction(event: CardAction, analyticsEvent: AnalyticsEvent2? = null) =
        dispatchCardEvent(event, analyticsEvent)

    // -----------------------------------------------------------------------------------------
    // The configuration under the names the card feed screen reads it by
    // -----------------------------------------------------------------------------------------

    /** A container with a header shows the multi-card feed; a single card view has none. */
    val isFeedAvailable: Boolean
        get() = isHeaderEnabled
    val toolbarEnabled: Boolean
        get() = isHeaderEnabled && headerBarEnabled
    val id: String
        get() = containerId
    val cardListTitle: String
        get() = containerTitle
    fun title(): String = containerTitle
    fun subtitle(): String? = subtitleText
    /** The text of the empty state shown on the container's first load. */
    fun footer(): String? = configuration.infoText
    fun actionButtonMode(): ActionButtonMode = presentationStyle
    /** What the toolbar's action button does. */
    fun onTryAgain(): (View) -> Any = viewCallback
    val emptyStateTitle: String?
        get() = emptyTitle
    val emptyStateMessage: String?
        get() = emptySubtitle
    /** The text of the row under the last card. */
    val footerText: String?
        get() = configuration.footerText
    val footerMessage: String?
        get() = configuration.footerText
    val apiErrorMessage: String?
        get() = errorText
    val noInternetMessage: String?
        get() = hintText
    val toastsEnabled: Boolean
        get() = closeable
    /** The host's view above the cards, and a header layout id (none by default). */
    val headerView: WeakReference<View>
        get() = containerView
    val headerLayoutId: Int?
        get() = configuration.badgeCount
    /** The host hears the single card's size (height, width) here. */
    val cardSizeListener: ((Int, Int) -> Unit)?
        get() = sizeListener
    val cardHeight: Int?
        get() = cachedHeight
    /** The host's handlers of a card's custom action: a link or image, and a submit button. */
    val actionLinkHandler: (CardContext) -> Any
        get() = cardListener
    val submitActionHandler: (CardContext) -> Any
        get() = dismissListener
    val reminder: String?
        get() = skipLabel
    val votingUseful: String?
        get() = likeLabel
    val votingNotUseful: String?
        get() = dislikeLabel
    /** The voting options of the cards' menus, and whether a single card scrolls. */
    val features = Features()

    inner class Features {
        var isScrollEnabled: Boolean = false

        operator fun contains(option: VotingOption): Boolean = option in configuration.cardVotingOptions
    }

    /** The label of the link under a thumbnail image or video that opens it. */
    val thumbnailImageActionTitle: String?
        get() = actionLabel
    val thumbnailVideoActionTitle: String?
        get() = actionLabel

    /** Tells the container's card event listener of a card event. */
    fun trackEvent(event: CardAction) = dispatchCardEvent(event)

    // -----------------------------------------------------------------------------------------
    // The configuration under the names the React Native bridge sets it by
    // -----------------------------------------------------------------------------------------

    /** How often the container refreshes its cards, in ms. */
    fun setDelay(delay: Int) {
        refreshInterval = delay.toLong()
    }

    /** Whether the runtime-vars-updated analytics of the container's cards go to the platform. */
    fun setLoggingEnabled(enabled: Boolean) {
        configuration.isEnabled = enabled
    }

    fun setFeedLoader(loader: (List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit) {
        cardResolver = loader
    }

    fun setFilters(filters: List<CardFilter>) = applyFilters(filters)

    /** Shows only the card with this instance id, in the fragment shown by showInFragment. */
    fun showCard(manager: FragmentManager, cardInstanceId: String) = openCard(manager, cardInstanceId)

    /** Asks the fragment shown by showInFragment to resolve the cards' runtime variables again. */
    fun detachFragment(manager: FragmentManager) = requestRuntimeUpdate(manager)

    fun removeStream(manager: FragmentManager) = destroy(manager)

    // The launch screen's colours (the background is maxCards) and the status bar's colour.
    fun setPageLimit(loadingIndicatorColor: Int) {
        dividerColor = loadingIndicatorColor
    }

    fun setPrefetchCount(launchTextColor: Int) {
        textColor = launchTextColor
    }

    fun setItemsPerPage(launchButtonColor: Int) {
        buttonColor = launchButtonColor
    }

    fun setRetryLimit(statusBarColor: Int) {
        cardColor = statusBarColor
    }

    // The texts of the card list, its toasts and its menus.
    fun setDeviceId(cardListTitle: String) {
        containerTitle = cardListTitle
    }

    fun setTrackingId(footerMessage: String?) {
        configuration.footerText = footerMessage
    }

    fun setStreamUrl(cardCompletedMessage: String?) {
        doneText = cardCompletedMessage
    }

    fun setHeaderText(cardFeedbackMessage: String?) {
        confirmLabel = cardFeedbackMessage
    }

    fun setSubtitle(cardDismissedMessage: String?) {
        configuration.closeText = cardDismissedMessage
    }

    fun setFooterText(cardSnoozedMessage: String?) {
        cancelLabel = cardSnoozedMessage
    }

    fun setSearchQuery(awaitingFirstCard: String?) {
        configuration.infoText = awaitingFirstCard
    }

    fun setCategory(allCardsCompleted: String?) {
        subtitleText = allCardsCompleted
    }

    fun setTrackingTag(noInternetMessage: String?) {
        hintText = noInternetMessage
    }

    fun setSortOrder(dataLoadFailedMessage: String?) {
        errorText = dataLoadFailedMessage
    }

    fun setLocale(tryAgainTitle: String?) {
        titleText = tryAgainTitle
    }

    fun setLocaleCode(cardSnoozeTitle: String?) {
        skipLabel = cardSnoozeTitle
    }

    fun setTheme(votingFeedbackTitle: String?) {
        helpText = votingFeedbackTitle
    }

    fun setAppName(votingUseful: String?) {
        likeLabel = votingUseful
    }

    fun setApiKey(votingNotUseful: String?) {
        dislikeLabel = votingNotUseful
    }

    // The parts of the card list that can be switched off, and the cards' voting and action button.
    fun setAutoRefresh(toastsEnabled: Boolean) {
        closeable = toastsEnabled
    }

    /** Whether a stream container shows its header bar. */
    private var headerBarEnabled = true

    fun setAnimated(headerEnabled: Boolean) {
        headerBarEnabled = headerEnabled
    }

    fun setFeatures(votingOptions: EnumSet<VotingOption>) {
        configuration.cardVotingOptions = votingOptions
    }

    fun setAppearance(mode: ActionButtonMode) {
        presentationStyle = mode
    }

    /** The handlers of a card's link button and submit button, and of the toolbar's action button. */
    fun setCardRenderer(onLinkButton: (CardContext) -> Any) {
        cardListener = onLinkButton
    }

    fun setCardClickListener(onSubmitButton: (CardContext) -> Any) {
        dismissListener = onSubmitButton
    }

    fun setViewListener(onActionButton: (View) -> Any) {
        viewCallback = onActionButton
    }

    companion object {
        @JvmStatic
        fun create(containerId: String): StreamContainer {
            // Checks SDK initialization up front, before the constructor asks the global for a
            // stream key.
            AacAnalyticsFactory.checkInitialized()
            return StreamContainer(containerId)
        }
    }
}

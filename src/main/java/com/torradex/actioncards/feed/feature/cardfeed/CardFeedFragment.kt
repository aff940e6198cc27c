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
import app.feed.ui.AnalyticsViewModel
import app.logging.Logger
import app.theme.ThemeManager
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

/**
 * Looks ThemeManager up in the owner's Koin scope each time it is invoked; a null qualifier or
 * parameters means none.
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

private class AnalyticsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<AnalyticsViewModel> {
    /**
     * The ViewModelStore comes from storeOwner, which may differ from the fragment; the fragment
     * still supplies the Koin scope and default extras.
     */
    override fun invoke(): AnalyticsViewModel {
        val storeOwner = storeOwner()
        val viewModelStore = storeOwner.viewModelStore
        // The fragment's default extras are used only when no extrasProvider was given.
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
 * Fetched from the owner's Koin scope on every invoke, like the other lookups here.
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
 * run executes on the timer's own thread, not the main thread, so it must not touch views
 * directly.
 */
private class TimerCallback(private val fragment: CardFeedFragment) : TimerTask() {
    override fun run() {
        // Puts the default item animator back on the list, on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // If the view is gone by the time the timer fires, recyclerView is null and nothing
            // changes.
            fragment.recyclerView?.itemAnimator = DefaultItemAnimator()
        }
    }
}

private class CardFeedViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Function0<CardFeedViewModel> {
    /**
     * Resolves CardFeedViewModel the same way AnalyticsViewModelProvider resolves its model.
     */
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

private class FeedOperationCollector(
    private val fragment: CardFeedFragment
) : FlowCollector<FeedOperationResult> {
    override suspend fun emit(value: FeedOperationResult) {
        // Only a successful result of a loading operation counts as rendered cards; every other
        // result is ignored.
        if (value.result is LoadState.Success && value.operation.isLoading) {
            // A failure while tracking is logged and swallowed, so it never propagates out of emit
            // and ends collection.
            try {
                fragment.analyticsViewModel.trackCardsRendered(
                    (value.result as LoadState.Success).value as List<Card>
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
    fragment.viewModel.operationResults.collect(OperationResultForwarder(fragment))
}

private class TryAgainClickListener(
    private val action: () -> Unit
) : Function1<View, Unit> {
    /**
     * The clicked view is ignored; every click just runs action.
     */
    override fun invoke(p1: View) {
        action()
    }
}

private class CardActionInvoker(
    private val action: CardActionRequested,
    private val fragment: CardFeedFragment
) : Function0<Unit> {
    override fun invoke() {
        invokeCardAction()
    }

    /**
     * Sends the action's card and response to the view model, with title and extras passed through
     * as given, nulls included.
     */
    internal fun invokeCardAction() {
        val action = action
        val card = action.card
        val response = action.response
        fragment.viewModel.sendResponse(card, response, action.title, action.extras)
    }

}

private class CardResponseSender(
    private val action: CardActionRequested,
    private val fragment: CardFeedFragment
) : Function0<Unit> {
    /**
     * Makes the same sendResponse call as CardActionInvoker.
     */
    override fun invoke() {
        val action = action
        val card = action.card
        val response = action.response
        fragment.viewModel.sendResponse(card, response, action.title, action.extras)
    }
}

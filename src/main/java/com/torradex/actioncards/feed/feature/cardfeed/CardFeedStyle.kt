/*
 * Styles the card feed screen held in a ToolbarFeedBinding and switches which of its parts are
 * visible. bindFeed first selects the feed theme on the view model's theme manager. It then
 * colours the spinners, toolbar, texts and images, and fills the title, header and footer texts
 * from the stream container. showState always stops the pull-to-refresh spinner, then maps each
 * CardFeedState to showBanner, showError, showEmptyState, showContent or updateEmptyResults.
 * showEmptyState and updateEmptyResults do nothing unless isActive is true. The last three
 * functions only forward to others under the names the fragment uses.
 */
package com.torradex.actioncards.feed.feature.cardfeed

import app.feed.ui.ActionCardListAdapter
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.identity.ActionButtonMode
import meltevex.global.ToolbarFeedBinding
import extensions.collapse
import extensions.hide
import extensions.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.style.model.BackgroundColorName
import app.style.model.ComponentType
import app.style.model.FeedKind
import app.style.model.ShadowType
import app.style.model.SurfaceType
import app.style.model.TextRole
import app.style.model.TypographyStyle

internal fun bindFeed(
    binding: ToolbarFeedBinding,
    listAdapter: ActionCardListAdapter,
    layout: SwipeRefreshLayout?,
    isActive: Boolean,
    viewModel: CardFeedViewModel,
    tryAgainButtonTitle: String
) {
    // setThemeName and resetCards run before any colour or typography lookup below.
    val themeStyler = viewModel.themeManager
    themeStyler.setThemeName(FeedKind.feed)
    listAdapter.resetCards()

    // Styling Loading Spinner
    layout?.setColorSchemeColors(themeStyler.getIconColor(ComponentType.loadingSpinner))
    // With no SwipeRefreshLayout, both spinner styling calls are skipped.
    layout?.setProgressBackgroundColorSchemeColor(themeStyler.getBackgroundColor(BackgroundColorName.loadingSpinner))

    // Styling Toolbar
    binding.bodyLayout.let {
        // An inactive feed gets a transparent body, while an active one uses the theme's default
        // background.
        if (isActive) {
            it.setBackgroundColor(themeStyler.getBackgroundColor(BackgroundColorName.Default))
        } else {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
    }
    binding.toolbar.setBackgroundColor(themeStyler.getBackgroundColor(BackgroundColorName.navigation))
    binding.titleText.let {
        themeStyler.applyTextStyling(it, TypographyStyle.navigationTitle, TextRole.navigationTitle)
    }
    // The title is assigned after applyTextStyling, so the text set here is the one shown in the
    // navigation title style.
    binding.titleText.text = viewModel.streamContainer.title()
    binding.actionButton.applyTheme(themeStyler)
    binding.secondaryActionButton.applyTheme(themeStyler)

    // Styling Elements
    binding.bottomBar.errorOverlayAction.let {
        themeStyler.applyTextStyling(it, TypographyStyle.errorOverlayAction, TextRole.errorOverlayAction)
    }
    binding.bottomBar.errorOverlayTitle.let {
        themeStyler.applyTextStyling(it, TypographyStyle.errorOverlayTitle, TextRole.errorOverlayTitle)
    }
    binding.headerCard.emptyResultText.let {
        themeStyler.applyTextStyling(it, TypographyStyle.listEmptyState, TextRole.listEmptyState)
    }
    binding.footerCard.emptyResultText.let {
        themeStyler.applyTextStyling(it, TypographyStyle.listEmptyState, TextRole.listEmptyState)
    }
    binding.headerCard.emptyResultImage.let {
        themeStyler.tintImage(it, ComponentType.listEmptyState)
    }
    binding.footerCard.emptyResultImage.let {
        themeStyler.tintImage(it, ComponentType.listEmptyState)
    }
    // When subtitle() or footer() returns null, that empty-state text keeps whatever it already
    // held.
    viewModel.streamContainer.subtitle()?.let {
        binding.headerCard.emptyResultText.text = it
    }
    viewModel.streamContainer.footer()?.let {
        binding.footerCard.emptyResultText.text = it
    }

    // The logo is shown, tinted and wired to try again only in WITH_ACTION_BUTTON mode. In any
    // other mode this function leaves its visibility and listener as they were.
    if (viewModel.streamContainer.actionButtonMode() == ActionButtonMode.WITH_ACTION_BUTTON) {
        binding.logoImage.visibility = View.VISIBLE
        binding.logoImage.setColorFilter(themeStyler.getTextColor(TextRole.navigationAction), PorterDuff.Mode.SRC_IN)
        binding.logoImage.setOnClickListener { onTryAgainClick(viewModel, it) }
    }

    // Styling Buttons
    binding.bottomBar.errorOverlayAction.let {
        it.text = tryAgainButtonTitle
    }
    // The avatar image is tinted with the navigation shadow colour, and its height is taken from
    // the navigation shadow blur value.
    binding.avatarImage.setColorFilter(
        themeStyler.getShadowColor(SurfaceType.navigation),
        PorterDuff.Mode.SRC_IN
    )
    binding.avatarImage.layoutParams.height = themeStyler.getBlur(ShadowType.navigationShadow)

    // The loading bar uses the same spinner icon colour as the swipe refresh spinner, applied with
    // SRC_IN.
    binding.loadingBar.indeterminateDrawable.setColorFilter(
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            themeStyler.getIconColor(ComponentType.loadingSpinner),
            BlendModeCompat.SRC_IN
        )
    )
}

private fun onTryAgainClick(viewModel: CardFeedViewModel, view: View) {
    // onTryAgain() returns a function, which is called at once with the clicked view.
    viewModel.streamContainer.onTryAgain().invoke(view)
}

internal fun showState(
    binding: ToolbarFeedBinding,
    isActive: Boolean,
    state: CardFeedState,
    layout: SwipeRefreshLayout?,
    messageForState: String
) {
    // This runs before the when, so no state leaves the swipe refresh spinner running.
    stopRefreshing(binding, layout)
    // Both Refreshing and Loaded pass false for showEmptyLayout, which collapses both empty
    // layouts. Refreshing then also calls showContent. Empty passes true, so isSelected picks the
    // layout: true shows the footer layout and collapses the header layout.
    when (state) {
        is CardFeedState.Idle -> showBanner(binding, messageForState)
        is CardFeedState.Error -> showError(binding, messageForState)
        is CardFeedState.Offline -> showBanner(binding, messageForState)
        is CardFeedState.Loading -> showEmptyState(binding, isActive)
        is CardFeedState.Refreshing -> {
            updateEmptyResults(binding, isActive, false, state.isSelected())
            showContent(binding)
        }
        is CardFeedState.Ready -> showContent(binding)
        is CardFeedState.Loaded -> updateEmptyResults(binding, isActive, false, state.isSelected())
        is CardFeedState.Empty -> updateEmptyResults(binding, isActive, true, state.isSelected)
        is CardFeedState.Hidden -> showContent(binding)
        is CardFeedState.Updating, is CardFeedState.Updated -> showContent(binding)
        is CardFeedState.DataError, is CardFeedState.Failed -> showError(binding, messageForState)
        is CardFeedState.RefreshDataError, is CardFeedState.RefreshFailed, is CardFeedState.NoConnection ->
            showBanner(binding, messageForState)
    }
}

/**
 * Hides the loading bar, collapses the error overlay and shows the content frame.
 */
internal fun showContent(binding: ToolbarFeedBinding) {
    binding.loadingBar.hide()
    binding.bottomBar.errorOverlay.collapse()
    binding.contentFrame.show()
}

internal fun showEmptyState(binding: ToolbarFeedBinding, isActive: Boolean) {
    // Returns without changing anything when inactive. Otherwise only the loading bar stays
    // visible among these views.
    if (!isActive) return
    binding.loadingBar.show()
    binding.bottomBar.errorOverlay.collapse()
    binding.headerCard.emptyResultLayout.collapse()
    binding.footerCard.emptyResultLayout.collapse()
    binding.contentFrame.collapse()
}

internal fun hideChrome(binding: ToolbarFeedBinding) {
    // Hides only the app bar and the avatar image. The title and buttons inside are left as they
    // are.
    binding.appBar.hide()
    binding.avatarImage.hide()
}

internal fun resetFeedLayout(binding: ToolbarFeedBinding, feedRecyclerView: RecyclerView) {
    // Hides the bottom bar, toolbar parts, both empty layouts, both buttons and the loading bar,
    // then clears all recycler padding. The content frame is not touched.
    binding.bottomBar.root.hide()
    binding.appBar.hide()
    binding.avatarImage.hide()
    binding.headerCard.emptyResultLayout.hide()
    binding.footerCard.emptyResultLayout.hide()
    binding.secondaryActionButton.hide()
    binding.actionButton.hide()
    binding.loadingBar.hide()
    feedRecyclerView.setPadding(0, 0, 0, 0)
}

internal fun stopRefreshing(binding: ToolbarFeedBinding, layout: SwipeRefreshLayout?) {
    // The binding parameter is not used here. A null layout makes this call do nothing.
    layout?.isRefreshing = false
}

internal fun showBanner(binding: ToolbarFeedBinding, title: String) {
    binding.loadingBar.hide()
    binding.bottomBar.errorOverlay.collapse()
    // The info text is set before present() is queued, so the banner presents the new title.
    binding.secondaryActionButton.show()
    binding.secondaryActionButton.setInfoText(title)
    // Presents the banner on the main thread
    GlobalScope.launch(Dispatchers.Main) {
        binding.secondaryActionButton.present()
    }
}

internal fun showError(binding: ToolbarFeedBinding, message: String) {
    // The message is written into the overlay title while the content frame is collapsed behind
    // it.
    binding.loadingBar.hide()
    binding.bottomBar.errorOverlay.show()
    binding.bottomBar.errorOverlayTitle.text = message
    binding.contentFrame.collapse()
}

internal fun updateEmptyResults(
    binding: ToolbarFeedBinding,
    isActive: Boolean,
    showEmptyLayout: Boolean,
    showOnboarding: Boolean
) {
    // Nothing changes when inactive. Otherwise the loading bar and error overlay collapse and
    // content is shown. Then showEmptyLayout false collapses both empty layouts, true with
    // showOnboarding shows only the footer layout, and true without it shows only the header
    // layout.
    if (!isActive) return
    binding.loadingBar.collapse()
    binding.bottomBar.errorOverlay.collapse()
    binding.contentFrame.show()
    if (!showEmptyLayout) {
        binding.footerCard.emptyResultLayout.collapse()
        binding.headerCard.emptyResultLayout.collapse()
    } else if(showOnboarding) {
        binding.footerCard.emptyResultLayout.show()
        binding.headerCard.emptyResultLayout.collapse()
    } else{
        binding.footerCard.emptyResultLayout.collapse()
        binding.headerCard.emptyResultLayout.show()
    }
}

// The styling steps under the names the card feed fragment calls them by.

internal fun updateFeedState(
    binding: ToolbarFeedBinding,
    isActive: Boolean,
    state: CardFeedState,
    layout: SwipeRefreshLayout?,
    messageForState: String
) = showState(binding, isActive, state, layout, messageForState)

/**
 * Same as hideChrome: only the app bar and avatar image are hidden.
 */
internal fun hideToolbar(binding: ToolbarFeedBinding) = hideChrome(binding)

/**
 * Same as resetFeedLayout, including the zeroed recycler padding.
 */
internal fun setupSingleCardLayout(binding: ToolbarFeedBinding, feedRecyclerView: RecyclerView) =
    resetFeedLayout(binding, feedRecyclerView)

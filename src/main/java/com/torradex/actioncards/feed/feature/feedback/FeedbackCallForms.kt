package com.torradex.actioncards.feed.feature.feedback

import android.content.Context
import app.identity.StreamContainer
import app.renderer.ComponentLayoutRenderer
import app.style.model.ThemeStyler
import com.squareup.picasso.Picasso
import meltevex.global.EmbeddedFontRegistry
import meltevex.global.FeedRemoteApi
import meltevex.global.MELTEVEXGlobal
import state.StateManager

/*
 * The renderer and the SDK global as the feedback screen calls them. The renderer form hands its
 * arguments, in order, to the declared constructor.
 */

internal fun ComponentLayoutRenderer(
    context: Context,
    isBottomSheet: Boolean,
    themeStyler: ThemeStyler,
    formStateManager: StateManager,
    store: FeedRemoteApi,
    repository: Picasso,
    user: EmbeddedFontRegistry,
    session: StreamContainer,
) = ComponentLayoutRenderer(context, isBottomSheet, themeStyler, formStateManager, store, repository, user, session)

internal fun MELTEVEXGlobal.getUserState(): EmbeddedFontRegistry = userState

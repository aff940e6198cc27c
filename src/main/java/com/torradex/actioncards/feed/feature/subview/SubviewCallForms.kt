package com.torradex.actioncards.feed.feature.subview

import android.content.Context
import android.view.ViewGroup
import app.identity.StreamContainer
import app.renderer.ComponentLayoutRenderer
import app.style.model.ThemeStyler
import com.squareup.picasso.Picasso
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardView
import meltevex.global.EmbeddedFontRegistry
import meltevex.global.FeedRemoteApi
import state.StateManager

/*
 * The renderer and the host's card context as the subview screen calls them. Each form hands its
 * arguments, in order, to the declared constructor or method.
 */

internal fun ComponentLayoutRenderer(
    context: Context,
    stacked: Boolean,
    theme: ThemeStyler,
    formStateManager: StateManager,
    cardRepository: FeedRemoteApi,
    imageLoader: Picasso,
    user: EmbeddedFontRegistry,
    streamContainer: StreamContainer,
) = ComponentLayoutRenderer(context, stacked, theme, formStateManager, cardRepository, imageLoader, user, streamContainer)

internal fun ComponentLayoutRenderer.renderCard(container: ViewGroup, card: Card, layout: CardView) =
    renderCard(rootView = container, card = card, layout = layout)

internal fun CardAction2(cardId: String, containerId: String, attributes: Map<String, Any?>) =
    app.identity.CardAction2(cardId, containerId, attributes)

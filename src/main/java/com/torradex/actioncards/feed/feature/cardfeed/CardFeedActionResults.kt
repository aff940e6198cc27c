package com.torradex.actioncards.feed.feature.cardfeed

import app.identity.CardResult

/** The result a host's card action callback gets for a finished action (see CardFeedStateMapperKt). */
internal fun CardFeedAction.toFeedState(): CardResult = CardFeedStateMapperKt.toFeedState(this)

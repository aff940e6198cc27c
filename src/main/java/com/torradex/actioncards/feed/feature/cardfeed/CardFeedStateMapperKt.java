/*
 * Maps a card feed action to a CardResult by taking the EventDispatcher result out of the three
 * action kinds that carry one. Ready gives ReadyResult, Failed gives FailedResult, and Loading
 * gives LoadingResult.
 */
package com.torradex.actioncards.feed.feature.cardfeed;

import events.EventDispatcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import app.identity.CardResult;

public final class CardFeedStateMapperKt {
  public static final CardResult toFeedState(CardFeedAction $this$toFeedState) {
    EventDispatcher eventDispatcher;
    // A null action fails this check with an exception before any mapping.
    Intrinsics.checkNotNullParameter($this$toFeedState, "<this>");
    if ($this$toFeedState instanceof CardFeedAction.ResultLoaded) {
      eventDispatcher = ((CardFeedAction.ResultLoaded)$this$toFeedState).getResult();
    } else if ($this$toFeedState instanceof CardFeedAction.ErrorReceived) {
      eventDispatcher = ((CardFeedAction.ErrorReceived)$this$toFeedState).getResult();
    } else {
      // Any other action kind yields null here and so ends as LoadingResult.
      eventDispatcher = ($this$toFeedState instanceof CardFeedAction.CardActionRequested) ? ((CardFeedAction.CardActionRequested)$this$toFeedState).getResult() : null;
    } 
    if (eventDispatcher instanceof EventDispatcher.Ready)
      return CardResult.ReadyResult.INSTANCE;
    if (eventDispatcher instanceof EventDispatcher.Failed)
      return CardResult.FailedResult.INSTANCE;
    // No result maps to loading; an unknown result kind is rejected.
    if (eventDispatcher != null && !(eventDispatcher instanceof EventDispatcher.Loading))
      throw new NoWhenBranchMatchedException();
    return CardResult.LoadingResult.INSTANCE;
  }
}

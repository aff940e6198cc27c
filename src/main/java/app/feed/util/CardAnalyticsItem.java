/*
 * Wraps a card feed context, a stream container, an analytics reporter and a theme styler for one
 * card's snooze options view. Theming applies the container to the styler and returns the styler.
 * The open and close hooks report display and cancel events. Each event carries the card id,
 * status, position and two stream length values read from the feed context, with nulls replaced by
 * empty strings or zero.
 */
package app.feed.util;

import meltevex.global.AACAnalytics;

import kotlin.jvm.internal.Intrinsics;

import app.identity.StreamContainer;
import app.style.model.ThemeStyler;

import com.torradex.actioncards.feed.data.model.CardFeedContext;
import com.torradex.actioncards.feed.ui.common.BaseViewModel;
import com.torradex.actioncards.feed.ui.common.ModalMarker;

import analytics.CardActionSource;

/** View item allowing analytics tracking of card interactions. */
public final class CardAnalyticsItem extends BaseViewModel<ModalMarker> {
  private final CardFeedContext cardFeedContext;
  private final StreamContainer aacStreamContainer;
  private final AACAnalytics aacAnalytics;
  private final ThemeStyler themeManager;

  public CardAnalyticsItem(
      CardFeedContext cardFeedContext,
      StreamContainer aacStreamContainer,
      AACAnalytics aacAnalytics,
      ThemeStyler themeManager
  ) {
    Intrinsics.checkNotNullParameter(cardFeedContext, "cardFeedContext");
    Intrinsics.checkNotNullParameter(aacStreamContainer, "aacStreamContainer");
    Intrinsics.checkNotNullParameter(aacAnalytics, "aacAnalytics");
    Intrinsics.checkNotNullParameter(themeManager, "themeManager");
    this.cardFeedContext = cardFeedContext;
    this.aacStreamContainer = aacStreamContainer;
    this.aacAnalytics = aacAnalytics;
    this.themeManager = themeManager;
  }

  public final StreamContainer getAacStreamContainer() {
    return aacStreamContainer;
  }

  public final CardActionSource getSource() {
    return cardFeedContext.getSource();
  }

  public final ThemeStyler applyTheme(boolean isTintNeeded) {
    themeManager.applyStreamContainer(aacStreamContainer, isTintNeeded);
    return themeManager;
  }

  public final void trackClick() {
    // Reports a snooze options cancel event. The arguments are card id, status, a fixed true,
    // position, stream length, and the length-or-default value.
    aacAnalytics.onSnoozeOptionsCanceled(getCardId(), getCardStatus(), true, getCardPosition(), getStreamLength(), getStreamLengthOrDefault());
  }

  public final void trackImpression() {
    // Sends the same arguments as trackClick, but as a snooze options display event.
    aacAnalytics.onSnoozeOptionsDisplayed(getCardId(), getCardStatus(), true, getCardPosition(), getStreamLength(), getStreamLengthOrDefault());
  }

  /** SnoozeActivity's names: the styled theme, the container, and the open and close reports. */
  public final ThemeStyler theme(boolean isDark) {
    // The isDark flag is passed on as applyTheme's tint flag.
    return applyTheme(isDark);
  }

  public final StreamContainer feedContext() {
    return aacStreamContainer;
  }

  public final void onOpened() {
    trackImpression();
  }

  public final void onCloseRequested() {
    trackClick();
  }

  public final String getCardId() {
    String cardId = cardFeedContext.getCardId();
    // A null card id becomes an empty string, so this getter and the analytics calls never get a
    // null id.
    return cardId != null ? cardId : "";
  }

  private final String getCardStatus() {
    String cardStatus = cardFeedContext.getCardStatus();
    return cardStatus != null ? cardStatus : "";
  }

  private final int getCardPosition() {
    // An unknown position is reported as 0, the same value as a real first position of 0.
    Integer cardPositionInStream = cardFeedContext.getCardPositionInStream();
    return cardPositionInStream != null ? cardPositionInStream.intValue() : 0;
  }

  private final int getStreamLength() {
    Integer streamLength = cardFeedContext.getStreamLength();
    return streamLength != null ? streamLength.intValue() : 0;
  }

  private final boolean isStreamReady() {
    return aacStreamContainer.isHeaderEnabled();
  }

  /**
   * With the container's header enabled, this returns the stream length, or 0 if that is unknown.
   * Otherwise it returns 1. For example, a disabled header with length 7 gives 1.
   */
  private final int getStreamLengthOrDefault() {
    return isStreamReady() ? getStreamLength() : 1;
  }
}

/*
 * Holds the data for a video player screen and reports video played and video completed events to
 * analytics. Both reports send the card id, card status and stream position from the card context,
 * together with the video uri and top-view flag given to the constructor. The two reports differ
 * only in the event type.
 */
package com.torradex.actioncards.feed.feature.videoplayer;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import meltevex.global.AACAnalytics;
import meltevex.global.VideoEventType;

import com.torradex.actioncards.feed.data.model.CardFeedContext;
import com.torradex.actioncards.feed.ui.common.BaseViewModel;
import com.torradex.actioncards.feed.ui.common.ModalMarker;

@Keep
public final class VideoPlayerViewModel extends BaseViewModel<ModalMarker> {
  private final String uri;

  private final String description;

  private final CardFeedContext cardFeedContext;

  private final boolean isTopView;

  private final AACAnalytics aacAnalytics;

  public VideoPlayerViewModel(String uri, String description, CardFeedContext cardFeedContext, boolean isTopView, AACAnalytics aacAnalytics) {
    Intrinsics.checkNotNullParameter(uri, "uri");
    Intrinsics.checkNotNullParameter(description, "description");
    Intrinsics.checkNotNullParameter(cardFeedContext, "cardFeedContext");
    Intrinsics.checkNotNullParameter(aacAnalytics, "aacAnalytics");
    this.uri = uri;
    this.description = description;
    this.cardFeedContext = cardFeedContext;
    this.isTopView = isTopView;
    this.aacAnalytics = aacAnalytics;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String getUri() {
    return this.uri;
  }

  /**
   * A null status from the context becomes an empty string so the analytics call never receives
   * null; getCardId does the same for the id.
   */
  private final String getCardStatus() {
    String str = this.cardFeedContext.getCardStatus();
    return (str == null) ? "" : str;
  }

  public final String getCardId() {
    String str = this.cardFeedContext.getCardId();
    return (str == null) ? "" : str;
  }

  public final void sendVideoPlayedAnalytics() {
    // The stream position is passed exactly as the context returns it, without the empty-string
    // substitution used for id and status.
    this.aacAnalytics.trackScreenEvent(getCardId(), getCardStatus(), this.cardFeedContext.getCardPositionInStream(), this.uri, VideoEventType.VIDEO_PLAYED, this.isTopView);
  }

  /**
   * Takes the same arguments as sendVideoPlayedAnalytics except for the event type.
   */
  public final void sendVideoCompletedAnalytics() {
    this.aacAnalytics.trackScreenEvent(getCardId(), getCardStatus(), this.cardFeedContext.getCardPositionInStream(), this.uri, VideoEventType.VIDEO_COMPLETED, this.isTopView);
  }
}

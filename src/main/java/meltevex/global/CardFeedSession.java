/*
 * Declares the operations of a card feed session: fetching and refreshing feed pages, updating
 * filters, sending and submitting card answers, looking up and checking cards, resetting and
 * cancelling work, and a SharedFlow of FeedOperationResult values. Most operations take the
 * StreamContainer they act on. The methods that take a Continuation are in the Kotlin
 * suspend-function form. The typed result arrives through the Continuation, and the Object return
 * carries it or a suspension marker. Default methods and the static DefaultImpls fill the optional
 * arguments of refreshCardFeed and sendCardResponseComplete in the same way.
 */
package meltevex.global;

import androidx.annotation.NonNull;

import com.torradex.actioncards.feed.data.model.Card;
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import analytics.CardActionSource;
import kotlin.coroutines.Continuation;
import kotlin.Pair;
import kotlin.Unit;
import app.identity.AtomicSdk;
import app.identity.StreamContainer;
import app.feed.response.CardResponse;
import kotlinx.coroutines.flow.SharedFlow;

import java.util.Map;

public interface CardFeedSession {

  boolean isActive();

  /**
   * Completes with a FeedOperationResult, the same type that getStateFlow emits.
   */
  @Nullable Object fetchFeedPage(
      StreamContainer containerName,
      CardResponse defaultFont,
      Continuation<? super FeedOperationResult> $completion);

  /**
   * The result arrives as a Boolean. force can be left out through the four-argument overload or
   * through DefaultImpls, and in both cases it becomes false.
   */
  @Nullable Object refreshCardFeed(
      StreamContainer containerName,
      boolean clearState,
      CardFeedUpdateSource updateSource,
      boolean force,
      Continuation<? super Boolean> $completion);

  @Nullable Object updateFilters(
      StreamContainer streamContainer,
      CardFeedUpdateSource source,
      Continuation<? super Unit> $completion);

  @Nullable Object sendCardResponseComplete(
      StreamContainer stream,
      Card card,
      CardResponse font,
      String tag,
      Map<String, ? extends Object> answer,
      Continuation<? super Pair<CardFeedAction.CardActionRequested, Boolean>> $completion);

  @Nullable Object requestCardAnswerResult(
			StreamContainer stream, Card card,
      CardActionSource source,
			Continuation<? super CardFeedAction.ResultLoaded> $completion);

  /**
   * Completes with an ErrorReceived action rather than a plain value.
   */
  @Nullable Object submitCardAnswer(
      StreamContainer stream,
      Card card,
      CardActionSource source,
      long earliestActionShowOfAnswerCard,
      Continuation<? super CardFeedAction.ErrorReceived> $completion);

  @Nullable Object getCardById(
      StreamContainer stream, String cardId, Continuation<? super Card> $completion);

  @Nullable Object resetCardFeed(
      StreamContainer stream, Continuation<? super Unit> $completion);

  void cancelPendingRequests(StreamContainer stream);

  void clearState();

  @NotNull SharedFlow<FeedOperationResult> getStateFlow();

  void setFilter(String filter);

  void setListener(AtomicSdk.SdkMode listener);

  void storeSessionValue(String key, String value);

  @Nullable Object isCardSeen(
      StreamContainer stream, String cardId, Continuation<? super Boolean> $completion);

  @Nullable Object prefetchCards(
      Continuation<? super Unit> $completion);

  void pause();

  /**
   * refreshCardFeed without forcing polling mode (force = false).
   */
  default @Nullable Object refreshCardFeed(
      StreamContainer containerName,
      boolean clearState,
      CardFeedUpdateSource updateSource,
      Continuation<? super Boolean> $completion) {
    return refreshCardFeed(containerName, clearState, updateSource, false, $completion);
  }

  /**
   * sendCardResponseComplete without a button tag or extra answer values.
   */
  default Object sendCardResponseComplete(
      StreamContainer stream,
      Card card,
      CardResponse font,
      Continuation<? super Pair<CardFeedAction.CardActionRequested, Boolean>> $completion) {
    // Same call as DefaultImpls.sendCardResponseComplete$default with mask 24, where bits 8 and 16
    // turn tag and answer into null.
    return sendCardResponseComplete(stream, card, font, null, null, $completion);
  }

  /**
   * On logout: drops every subscription and closes the WebSocket (see prefetchCards).
   */
  default @Nullable Object onLogout(Continuation<? super Unit> $completion) {
    return prefetchCards($completion);
  }

  /**
   * Static forms of the two optional-argument calls, for callers that pass a bit mask of omitted
   * arguments. A non-null handler is refused with UnsupportedOperationException.
   */
  static final class DefaultImpls {
    public static Object refreshCardFeed$default(@NonNull CardFeedSession session, @NonNull StreamContainer containerName, boolean clearState, @NonNull CardFeedUpdateSource updateSource, boolean force, @NonNull Continuation completion, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshCardFeed");
      }
      // Bit 8 stands for force, the fourth argument after session. When the bit is set, force
      // becomes false whatever was passed, so mask 8 with force true still refreshes with false.
      if ((mask & 8) != 0) {
        force = false;
      }
      return session.refreshCardFeed(containerName, clearState, updateSource, force, completion);
    }

    public static Object sendCardResponseComplete$default(@NonNull CardFeedSession session, @NonNull StreamContainer stream, @NonNull Card card, @NonNull CardResponse font, String tag, Map answer, @NonNull Continuation completion, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendCardResponseComplete");
      }
      // Bit 8 stands for tag and bit 16 for answer. For example, mask 16 keeps the tag that was
      // passed but sends answer as null.
      if ((mask & 8) != 0) {
        tag = null;
      }
      if ((mask & 16) != 0) {
        answer = null;
      }
      return session.sendCardResponseComplete(stream, card, font, tag, answer, completion);
    }
  }
}

/*
 * Holds typed references to the views of the cardMedia layout. It builds them either by inflating
 * that layout or by binding a root that is already inflated. bind looks up eight required children
 * in a fixed order and builds the binding only when all of them are present. Several fields take
 * their view from an id with a different name, so a field's name alone does not tell which view it
 * holds.
 */
package meltevex.global;

import com.torradex.actioncards.feed.data.model.Card;
import feedback.FeedbackType;
import analytics.CardActionSource;

import java.util.Map;

public interface AnalyticsTracker {
  void reportApiError(ContainerRequest request);

  void trackCardAction(Card card, CardActionSource source,
      boolean isTopView, Integer page,
         Integer page2, Integer errorCount);

  void trackCardDismiss(Card card, boolean isTopView,
                        Integer backlogCount, Integer count, Integer displayCount);

  void trackCardFeedback(Card card, CardActionSource source, boolean isTopView,
                         Integer count, Integer count2, Integer count3,
                         FeedbackType comment,
                                String message);

  void trackCardView(Card card, boolean isTopView, Integer page, Integer viewCount, Integer count);

  void trackScreenEvent(String eventType, String container,
      Integer cardCounter, String pageType,
      VideoEventType phase, boolean isTopView);

  void trackSearch(String environmentId, String container,
      String queryType, String filterName,
      Integer page, Integer pageCounter, Integer filterCount, Integer cardCount);

  void trackSessionState(boolean isTopView, Integer page, Integer count);

  void trackShare(String environmentId, String container,
      String queryType, String filterName,
      Integer page, Integer pageCounter, Integer filterCount, Integer cardCount);

  void userRedirected(String from,
      String to,
                      boolean isTopView,
      boolean isLink,
      String externalUrl,
      String pageName,
      Map<String, ? extends Object> pageData,
      Integer appPid,
         Integer userOnline,
         Integer sessionCardCount,
         String pageType,
         String flowId);

  final static class DefaultImpls {
    public static void userRedirected(AnalyticsTracker tracker,
                                      String from,
                                      String to,
                                      boolean isTopView,
                                      boolean isLink,
                                      String externalUrl,
                                      String pageName,
                                      Map pageData,
                                      Integer appPid,
                                      Integer userOnline,
                                      Integer sessionCardCount,
                                      String pageType,
                                      String flowId, int mask,
         Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userRedirected");
      }

      // Bit 8 is the fourth parameter. An omitted isLink defaults to true, not false.
      if ((mask & 8) != 0) {
        isLink = true;
      }

      if ((mask & 16) != 0) {
        externalUrl = null;
      }

      if ((mask & 64) != 0) {
        pageData = null;
      }

      tracker.userRedirected(from, to, isTopView, isLink, externalUrl, pageName, pageData, appPid, userOnline, sessionCardCount, pageType, flowId);
    }
  }
}

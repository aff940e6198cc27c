/*
 * Bridges the card SDK's callbacks to React Native JS by turning SDK models (cards, layout nodes,
 * analytics events, card actions) into WritableMap and WritableArray values. It emits them either
 * as view events to a React view tag through RCTEventEmitter, or as global device events under
 * fixed or caller-given names. It also runs request/reply round trips for auth tokens and runtime
 * variables: a request is stored in a static map under a generated id, the id is emitted to JS,
 * and JS answers through the matching complete method, which looks up the entry, completes it and
 * removes it. Most emitting methods return without emitting when the ReactContext is null.
 */
package io.atomic.rn.actioncards;

import app.cardaction.CardAction;
import meltevex.card.ResolvableCard;

import com.torradex.actioncards.analytics.model.Properties;
import com.torradex.actioncards.feed.data.model.Card;
import com.torradex.actioncards.feed.data.model.CardActionType;
import com.torradex.actioncards.feed.data.model.CardActions;
import com.torradex.actioncards.feed.data.model.CardIdentifier;
import com.torradex.actioncards.feed.data.model.CardMetadata;
import com.torradex.actioncards.feed.data.model.CardSubview;
import com.torradex.actioncards.feed.data.model.CardView;
import com.torradex.actioncards.feed.data.model.CardVoteAction;
import com.torradex.actioncards.feed.data.model.LayoutNode;
import com.torradex.actioncards.feed.data.model.RuntimeVariable;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import app.identity.CardAction2;

import analytics.AnalyticsEvent;

import analytics.AnalyticsEventType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public class EventDispatcher {
  /**
   * Static, so pending requests are shared by every EventDispatcher instance; an entry lives from
   * its request call until JS answers with its id.
   */
  private static HashMap<String, CardResolveRequest> runtimeVariableRequests = new HashMap<>();
  private static HashMap<String, AuthTokenRequest> authTokenRequests = new HashMap<>();

  /**
   * Only these eight actions are mapped; for any other CardAction, sendCardActionTriggered drops
   * the event.
   */
  private static HashMap<CardAction, String> cardActionEventNames = new HashMap<CardAction, String>() {
    {
      put(CardAction.Submitted, "cardSubmitted");
      put(CardAction.Dismissed, "cardDismissed");
      put(CardAction.Snoozed, "cardSnoozed");
      put(CardAction.SubmitFailed, "cardSubmitFailed");
      put(CardAction.DismissFailed, "cardDismissFailed");
      put(CardAction.SnoozeFailed, "cardSnoozeFailed");
      put(CardAction.VotedNotUseful, "cardVotedNotUseful");
      put(CardAction.VotedUseful, "cardVotedUseful");
    }
  };

  private ReactContext reactContext;

  public EventDispatcher(ReactContext context) {
    reactContext = context;
  }

  private ReadableArray stringListToArray(List<String> list) {
    WritableArray result = Arguments.createArray();
    for (String value : list) {
      result.pushString(value);
    }
    return result;
  }

  /**
   * Recursive. Attributes go through toResolvedMap, so string attributes are resolved against the
   * card. The "children" key is written only when a node has children: a node with two leaf
   * children yields a "children" array of two maps, and those leaves carry no such key.
   */
  private ReadableArray layoutNodesToArray(Card card, List<LayoutNode> nodes) {
    WritableArray result = Arguments.createArray();
    for (LayoutNode node : nodes) {
      WritableMap nodeMap = Arguments.createMap();
      nodeMap.putString("type", node.getType());
      nodeMap.putMap("attributes", toResolvedMap(card, node.getAttributes()));
      if (!node.getChildren().isEmpty()) {
        nodeMap.putArray("children", layoutNodesToArray(card, node.getChildren()));
      }
      result.pushMap(nodeMap);
    }
    return result;
  }

  /**
   * Writes one map per variable, with the default value list turned into a string array.
   */
  private ReadableArray runtimeVariablesToArray(List<RuntimeVariable> runtimeVariables) {
    WritableArray result = Arguments.createArray();
    for (RuntimeVariable runtimeVariable : runtimeVariables) {
      WritableMap variable = Arguments.createMap();
      variable.putString("name", runtimeVariable.getName());
      variable.putArray("defaultValue", stringListToArray(runtimeVariable.getDefaultValue()));
      variable.putString("resolvedValue", runtimeVariable.getResolvedValue());
      variable.putString("resolvedVariable", runtimeVariable.getResolvedVariable());
      result.pushMap(variable);
    }
    return result;
  }

  /**
   * Produces one map entry per subview, keyed by the subview's id, each holding its title and
   * converted nodes.
   */
  private ReadableMap subviewsToMap(Card card, Map<String, CardSubview> subviews) {
    WritableMap pendingResult = Arguments.createMap();
    for (Map.Entry<String, CardSubview> entry : subviews.entrySet()) {
      ReadableMap result = subviewToMap(card, entry.getValue());
      pendingResult.putMap(entry.getKey(), result);
    }
    return pendingResult;
  }

  /**
   * Targets a single React view by tag; with no context the event is silently dropped.
   */
  private void dispatchViewEvent(Integer receiverTag, String eventName, WritableMap params) {
    if (reactContext == null) {
      return;
    }
    RCTEventEmitter rtcEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
    rtcEventEmitter.receiveEvent(receiverTag, eventName, params);
  }

  /**
   * Uses -1 when the event carries no card count.
   */
  private void putCardCount(WritableMap eventObject, AnalyticsEvent event) {
    int cardCount = -1;
    if (event.getCardCount() != null) {
      cardCount = event.getCardCount();
    }
    eventObject.putInt("cardCount", cardCount);
  }
  
  /**
   * Uses an empty string when the event has no card context.
   */
  private void putCardInstanceId(WritableMap eventObject, AnalyticsEvent event) {
    String cardInstanceId = "";
    if (event.getCardContext() != null) {
      cardInstanceId = event.getCardContext().getCardInstanceId();
    }
    eventObject.putString("cardInstanceId", cardInstanceId);
  }

  /**
   * Writes nothing when properties are absent; otherwise the subview level defaults to 1, while
   * putCardViewState defaults it to 0.
   */
  private void putSubviewInfo(WritableMap eventObject, AnalyticsEvent event) {
    if (event.getProperties() != null) {
      String subviewId = event.getProperties().getSubviewId();
      int subviewLevel = 1;
      if (event.getProperties().getSubviewLevel() != null) {
        subviewLevel = event.getProperties().getSubviewLevel();
      }
      String subviewTitle = event.getProperties().getSubviewTitle();
      eventObject.putString("subviewId", subviewId);
      eventObject.putInt("subviewLevel", subviewLevel);
      eventObject.putString("subviewTitle", subviewTitle);
    }
  }

  private void putEndUserId(WritableMap eventObject, AnalyticsEvent event) {
    eventObject.putString("endUserId", event.getEndUserId());
  }

  /**
   * A URL takes precedence over a payload. With both present, the method is the URL one and the
   * payload stays "{}". With only a payload, the method stays the payload one, the URL is "", and
   * the payload is its JSON text.
   */
  private void putRedirectInfo(WritableMap eventObject, AnalyticsEvent event) {
    Properties eventInfo = event.getProperties();
    String redirectMethod = "redirectLinkMethodPayload";
    String redirectUrl = "";
    String redirectPayload = "{}";
    if (eventInfo != null && event.getProperties().getUrl() != null) {
      redirectMethod = "redirectLinkMethodUrl";
      redirectUrl = event.getProperties().getUrl();
    } else if (event.getProperties() != null && event.getProperties().getPayload() != null) {
      redirectPayload = (new JSONObject(event.getProperties().getPayload())).toString();
    }
    eventObject.putString("redirectMethod", redirectMethod);
    eventObject.putString("redirectUrl", redirectUrl);
    eventObject.putString("redirectPayload", redirectPayload);
  }

  /**
   * The status code is -1 when there are no properties and 0 when properties exist without a code.
   * The user, container and card instance ids are added here, because the RequestFailed case calls
   * only this helper.
   */
  private void putRequestFailedInfo(WritableMap eventObject, AnalyticsEvent event) {
    String failedEndpoint = "";
    int failedStatusCode = -1;
    if (event.getProperties() != null) {
      failedEndpoint = event.getProperties().getPath();
      if (event.getProperties().getStatusCode() != null) {
        failedStatusCode = event.getProperties().getStatusCode();
      } else {
        failedStatusCode = 0;
      }
    }
    eventObject.putString("failedEndpoint", failedEndpoint);
    eventObject.putInt("failedStatusCode", failedStatusCode);
    putEndUserId(eventObject, event);
    putStreamContainerId(eventObject, event);
    putCardInstanceId(eventObject, event);
  }

  /**
   * Serializes the resolved-variables map to JSON text, or writes "{}" when it is absent.
   */
  private void putResolvedVariables(WritableMap eventObject, AnalyticsEvent event) {
    String resolvedVariables = "{}";
    if (event.getProperties() != null && event.getProperties().getResolvedVariables() != null) {
      resolvedVariables = (new JSONObject(event.getProperties().getResolvedVariables())).toString();
    }
    eventObject.putString("resolvedVariables", resolvedVariables);
  }

  /**
   * Unlike most helpers here there is no fallback, so the event must carry an SDK context.
   */
  private void putStreamContainerId(WritableMap eventObject, AnalyticsEvent event) {
    eventObject.putString("streamContainerId", event.getSdkContext().getContainerId());
  }

  /**
   * Writes nothing without stream info. Missing lengths become -1. The display mode maps "single"
   * to single and "horizon" to horizontal; any other non-null mode becomes vertical, and a null
   * mode leaves an empty string.
   */
  private void putStreamInfo(WritableMap eventObject, AnalyticsEvent event) {
    if (event.getStreamInfo() != null) {
      int streamLength = -1;
      int streamLengthVisible = -1;
      String streamMode = "";
      if (event.getStreamInfo().getStreamLength() != null) {
        streamLength = event.getStreamInfo().getStreamLength();
      }
      if (event.getStreamInfo().getStreamLengthVisible() != null) {
        streamLengthVisible = event.getStreamInfo().getStreamLengthVisible();
      }
      if (event.getStreamInfo().getDisplayMode() != null) {
        switch (event.getStreamInfo().getDisplayMode()) {
          default:
            streamMode = "streamModeVertical";
            break;
          case "single":
            streamMode = "streamModeSingle";
            break;
          case "horizon":
            streamMode = "streamModeHorizontal";
            break;
        }
      }
      eventObject.putInt("streamLength", streamLength);
      eventObject.putInt("streamLengthVisible", streamLengthVisible);
      eventObject.putString("streamMode", streamMode);
    }
  }

  /**
   * The submitted values are the whole payload as JSON text, or "{}" when there is none.
   */
  private void putSubmittedValues(WritableMap eventObject, AnalyticsEvent event) {
    String submittedValues = "{}";
    if (event.getProperties() != null && event.getProperties().getPayload() != null) {
      Map<String, Object> payload = event.getProperties().getPayload();
      submittedValues = (new JSONObject(payload)).toString();
    }
    eventObject.putString("submittedValues", submittedValues);
  }

  /**
   * Reads only the "unsnoozeISO8601" payload key and passes its string form along; otherwise it
   * writes an empty string.
   */
  private void putUnsnoozeDate(WritableMap eventObject, AnalyticsEvent event) {
    String unsnoozeDate = "";
    if (event.getProperties() != null && event.getProperties().getPayload() != null) {
      Object unsnoozeISO8601 = event.getProperties().getPayload().get("unsnoozeISO8601");
      if (unsnoozeISO8601 != null) {
        unsnoozeDate = unsnoozeISO8601.toString();
      }
    }
    eventObject.putString("unsnoozeDate", unsnoozeDate);
  }

  /**
   * Falls back to an empty string only when properties are absent; the URL itself is copied as
   * given.
   */
  private void putVideoUrl(WritableMap eventObject, AnalyticsEvent event) {
    String videoUrl = "";
    if (event.getProperties() != null) {
      videoUrl = event.getProperties().getUrl();
    }
    eventObject.putString("videoUrl", videoUrl);
  }

  /**
   * The state is the subview one only when the card context's state equals "subview"; only then
   * are subview id and title written, and only if properties exist. For example, "subview" with
   * level 2 gives the subview state and level 2, while a null state gives the default view and
   * level 0 with no subview keys.
   */
  private void putCardViewState(WritableMap eventObject, AnalyticsEvent event) {
    String cardViewState = "cardViewStateSubview";
    int subviewLevel = 0;
    if (event.getCardContext() == null
        || event.getCardContext().getCardViewState() == null
        || !event.getCardContext().getCardViewState().equals("subview")) {
      cardViewState = "cardViewStateDefaultView";
    } else if (event.getProperties() != null) {
      String subviewId = event.getProperties().getSubviewId();
      if (event.getProperties().getSubviewLevel() != null) {
        subviewLevel = event.getProperties().getSubviewLevel();
      }
      String subviewTitle = event.getProperties().getSubviewTitle();
      eventObject.putString("subviewId", subviewId);
      eventObject.putString("subviewTitle", subviewTitle);
    }
    eventObject.putString("cardViewState", cardViewState);
    eventObject.putInt("subviewLevel", subviewLevel);
  }

  /**
   * Unrecognized reasons leave the reason as an empty string, but the message is still copied
   * whenever a reason is present.
   */
  private void putVoteDownInfo(WritableMap eventObject, AnalyticsEvent event) {
    String voteDownReason = "";
    String voteDownMessage = "";
    Properties eventInfo = event.getProperties();
    if (eventInfo != null && event.getProperties().getReason() != null) {
      switch (event.getProperties().getReason()) {
        case "too-often":
          voteDownReason = "voteDownReasonTooOften";
          break;
        case "not-relevant":
          voteDownReason = "voteDownReasonNotRelevant";
          break;
        case "other":
          voteDownReason = "voteDownReasonOther";
          break;
      }
      voteDownMessage = event.getProperties().getMessage();
    }
    eventObject.putString("voteDownReason", voteDownReason);
    eventObject.putString("voteDownMessage", voteDownMessage);
  }

  /**
   * Shared by the link and submit button events; the payload map is sent as JSON text, not as a
   * nested map.
   */
  private WritableMap linkPayloadToMap(CardAction2 cardAction) {
    WritableMap result = Arguments.createMap();
    result.putString("cardInstanceId", cardAction.getCardInstanceId());
    result.putString("streamContainerId", cardAction.getStreamContainerId());
    String payload = (new JSONObject(cardAction.getPayload())).toString();
    result.putString("payload", payload);
    return result;
  }

  private ReadableMap actionTypeToMap(CardActionType actionType) {
    WritableMap result = Arguments.createMap();
    result.putBoolean("overflow", actionType.getOverflow());
    result.putBoolean("swipe", actionType.getSwipe());
    return result;
  }

  /**
   * Dismiss and snooze carry overflow and swipe flags, while the two vote actions carry only
   * overflow.
   */
  private ReadableMap actionsToMap(CardActions actions) {
    WritableMap result = Arguments.createMap();
    ReadableMap dismiss = actionTypeToMap(actions.getDismiss());
    ReadableMap snooze = actionTypeToMap(actions.getSnooze());
    ReadableMap voteDown = voteActionToMap(actions.getVoteDown());
    ReadableMap voteUp = voteActionToMap(actions.getVoteUp());
    result.putMap("dismiss", dismiss);
    result.putMap("snooze", snooze);
    result.putMap("voteDown", voteDown);
    result.putMap("voteUp", voteUp);
    return result;
  }

  private ReadableMap identifierToMap(CardIdentifier identifier) {
    WritableMap result = Arguments.createMap();
    result.putString("id", identifier.getId());
    result.putString("status", identifier.getStatus());
    result.putString("lifecycleId", identifier.getLifecycleId());
    result.putString("eventName", identifier.getEventName());
    return result;
  }

  private ReadableMap defaultViewToMap(Card card, CardView view) {
    WritableMap result = Arguments.createMap();
    result.putArray("nodes", layoutNodesToArray(card, view.getNodes()));
    return result;
  }

  private ReadableMap metadataToMap(CardMetadata metadata) {
    WritableMap result = Arguments.createMap();
    result.putString("lastCardActiveTime", metadata.getLastCardActiveTime());
    result.putString("receivedAt", metadata.getReceivedAt());
    result.putInt("priority", metadata.getPriority());
    return result;
  }

  private ReadableMap voteActionToMap(CardVoteAction action) {
    WritableMap result = Arguments.createMap();
    result.putBoolean("overflow", action.getOverflow());
    return result;
  }

  private ReadableMap subviewToMap(Card card, CardSubview subview) {
    WritableMap result = Arguments.createMap();
    result.putString("title", subview.getTitle());
    result.putArray("nodes", layoutNodesToArray(card, subview.getNodes()));
    return result;
  }

  /**
   * The trigger string itself is the JS event name, so listeners subscribe per trigger.
   */
  public void emitIdentifierCount(String trigger, String identifier, int count) {
    if (reactContext == null) {
      return;
    }
    WritableMap event = Arguments.createMap();
    event.putString("identifier", identifier);
    event.putInt("cardCount", count);
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(trigger, event);
  }

  /**
   * Sent as a view event to the given tag, carrying the card instance, the container id and the
   * payload JSON.
   */
  public void sendLinkButtonTapped(Integer receiverTag, CardAction2 cardAction) {
    dispatchViewEvent(receiverTag, "linkButtonTapped", linkPayloadToMap(cardAction));
  }

  /**
   * Every listed type sets eventType and eventName, then adds only the fields that type uses;
   * Unknown carries just the event id, timestamp and those two names.
   */
  public void sendAnalyticsEvent(AnalyticsEvent event) {
    if (reactContext == null) {
      return;
    }
    WritableMap eventObject = Arguments.createMap();
    eventObject.putString("eventId", event.getEventId());
    eventObject.putString("timeStamp", event.getTimestamp());
    AnalyticsEventType eventType = event.getEventType();
    switch (eventType) {
      case Submitted:
        eventObject.putString("eventType", "cardCompleted");
        eventObject.putString("eventName", "card-completed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putSubmittedValues(eventObject, event);
        break;
      case Dismissed:
        eventObject.putString("eventType", "cardDismissed");
        eventObject.putString("eventName", "card-dismissed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        break;
      case Snoozed:
        eventObject.putString("eventType", "cardSnoozed");
        eventObject.putString("eventName", "card-snoozed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putUnsnoozeDate(eventObject, event);
        break;
      // The extra fields, including the ids, are written inside putRequestFailedInfo.
      case RequestFailed:
        eventObject.putString("eventType", "requestFailed");
        eventObject.putString("eventName", "request-failed");
        putRequestFailedInfo(eventObject, event);
        break;
      case SdkInitialized:
        eventObject.putString("eventType", "sdkInitialized");
        eventObject.putString("eventName", "sdk-initialized");
        putEndUserId(eventObject, event);
        break;
      case StreamDisplayed:
        eventObject.putString("eventType", "streamDisplayed");
        eventObject.putString("eventName", "stream-displayed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putStreamInfo(eventObject, event);
        break;
      case CardFeedUpdated:
        eventObject.putString("eventType", "cardFeedUpdated");
        eventObject.putString("eventName", "card-feed-updated");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardCount(eventObject, event);
        break;
      case CardDisplayed:
        eventObject.putString("eventType", "cardDisplayed");
        eventObject.putString("eventName", "card-displayed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        break;
      case UserRedirected:
        eventObject.putString("eventType", "userRedirected");
        eventObject.putString("eventName", "user-redirected");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putCardViewState(eventObject, event);
        putRedirectInfo(eventObject, event);
        break;
      case RuntimeVarsUpdated:
        eventObject.putString("eventType", "runtimeVarsUpdated");
        eventObject.putString("eventName", "runtime-vars-updated");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putResolvedVariables(eventObject, event);
        break;
      case CardSubviewDisplayed:
        eventObject.putString("eventType", "cardSubviewDisplayed");
        eventObject.putString("eventName", "card-subview-displayed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putSubviewInfo(eventObject, event);
        break;
      case CardSubviewExited:
        eventObject.putString("eventType", "cardSubviewExited");
        eventObject.putString("eventName", "card-subview-exited");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putSubviewInfo(eventObject, event);
        break;
      case SnoozeOptionsDisplayed:
        eventObject.putString("eventType", "snoozeOptionsDisplayed");
        eventObject.putString("eventName", "snooze-options-displayed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        break;
      case SnoozeOptionsCanceled:
        eventObject.putString("eventType", "snoozeOptionsCanceled");
        eventObject.putString("eventName", "snooze-options-canceled");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        break;
      case VideoPlayed:
        eventObject.putString("eventType", "videoPlayed");
        eventObject.putString("eventName", "video-played");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putVideoUrl(eventObject, event);
        putCardViewState(eventObject, event);
        break;
      case VideoCompleted:
        eventObject.putString("eventType", "videoCompleted");
        eventObject.putString("eventName", "video-completed");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putVideoUrl(eventObject, event);
        putCardViewState(eventObject, event);
        break;
      case NotificationReceived:
        eventObject.putString("eventType", "notificationReceived");
        eventObject.putString("eventName", "notification-received");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        break;
      case CardVotedUp:
        eventObject.putString("eventType", "cardVotedUp");
        eventObject.putString("eventName", "card-voted-up");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        break;
      case CardVotedDown:
        eventObject.putString("eventType", "cardVotedDown");
        eventObject.putString("eventName", "card-voted-down");
        putEndUserId(eventObject, event);
        putStreamContainerId(eventObject, event);
        putCardInstanceId(eventObject, event);
        putVoteDownInfo(eventObject, event);
        break;
      case Unknown:
        eventObject.putString("eventType", "unknown");
        eventObject.putString("eventName", "unknown");
        break;
    }
    // All analytics events share the single "MELTEVEXEventEmitted" channel, and JS tells them apart
    // by eventType.
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("MELTEVEXEventEmitted", eventObject);
  }

  /**
   * An unknown or already completed id is ignored, so a second reply for the same id does nothing.
   */
  public void completeAuthToken(String requestId, String token) {
    AuthTokenRequest request = authTokenRequests.get(requestId);
    if (request == null) {
      return;
    }
    // Completing before removing means the callback runs while the entry is still registered; the
    // removal then stops a repeated reply from reaching the request, whose callback has been
    // cleared.
    request.complete(token);
    authTokenRequests.remove(requestId);
  }

  /**
   * With no context, the callback is neither stored nor ever invoked.
   */
  public void requestAuthToken(Function1<? super String, Unit> callback) {
    if (reactContext == null) {
      return;
    }
    AuthTokenRequest request = new AuthTokenRequest(callback);
    // Registered before the emit, so the entry already exists whenever JS replies through
    // completeAuthToken.
    authTokenRequests.put(request.getIdentifier(), request);
    WritableMap args = Arguments.createMap();
    args.putString("identifier", request.getIdentifier());
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("AACOnAuthTokenRequested", args);
  }

  /**
   * Same lookup, resolve and remove order as completeAuthToken; replies with unknown ids are
   * dropped.
   */
  public void completeRuntimeVariables(ReadableArray resolvedVariables, String requestId) {
    CardResolveRequest request = runtimeVariableRequests.get(requestId);
    if (request == null) {
      return;
    }
    request.resolve(resolvedVariables);
    runtimeVariableRequests.remove(requestId);
  }

  /**
   * Per-view variant: the request map goes as a view event to the tag, and JS answers with the
   * request id through completeRuntimeVariables.
   */
  public void requestRuntimeVariables(Integer receiverTag, List<ResolvableCard> cards,
      Function1<? super List<ResolvableCard>, Unit> callback) {
    if (reactContext == null) {
      return;
    }
    CardResolveRequest request = new CardResolveRequest(cards, callback);
    runtimeVariableRequests.put(request.getRequestId(), request);
    dispatchViewEvent(receiverTag, "runtimeVariablesRequested", request.toWritableMap());
  }

  /**
   * Container variant: emitted globally with the trigger under "identifier" and the request map
   * nested under "request".
   */
  public void requestContainerRuntimeVariables(String trigger, List<ResolvableCard> cards,
      Function1<? super List<ResolvableCard>, Unit> callback) {
    if (reactContext == null) {
      return;
    }
    CardResolveRequest request = new CardResolveRequest(cards, callback);
    runtimeVariableRequests.put(request.getRequestId(), request);
    WritableMap inputRequest = Arguments.createMap();
    inputRequest.putString("identifier", trigger);
    inputRequest.putMap("request", request.toWritableMap());
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("runtimeVariablesRequestedForObservableContainer", inputRequest);
  }

  /**
   * Converts pixels to density-independent units by dividing by the display density; 1080x600 px
   * at density 2.75 gives about 392.7x218.2.
   */
  public void sendSizeChanged(Integer receiverTag, Integer width, Integer height) {
    if (reactContext == null) {
      return;
    }
    float scale = reactContext.getResources().getDisplayMetrics().density;
    float floatWidth = width / scale;
    float floatHeight = height / scale;

    WritableMap event = Arguments.createMap();
    event.putDouble("width", floatWidth);
    event.putDouble("height", floatHeight);
    dispatchViewEvent(receiverTag, "sizeChanged", event);
  }

  /**
   * Builds one map per card and emits them together as an array keyed by the trigger string, so
   * two cards yield {trigger: [card1, card2]}.
   */
  public void sendStreamContainerChanged(String trigger, List<Card> cardList) {
    WritableMap args = Arguments.createMap();
    WritableArray result = Arguments.createArray();
    for (Card card : cardList) {
      WritableMap event = Arguments.createMap();

      ReadableMap defaultView = defaultViewToMap(card, card.getDefaultView());
      ReadableMap actions = actionsToMap(card.getActions());
      ReadableMap subviews = subviewsToMap(card, card.getSubviews());
      ReadableMap instance = identifierToMap(card.getInstance());
      ReadableMap metadata = metadataToMap(card.getMetadata());

      event.putMap("defaultView", defaultView);
      event.putMap("actions", actions);
      event.putMap("subviews", subviews);
      event.putMap("instance", instance);
      event.putMap("metadata", metadata);

      List<RuntimeVariable> runtimeVariables = card.getRuntimeVariables();
      // The runtimeVariables key is left out entirely for cards with no variables.
      if (!runtimeVariables.isEmpty()) {
        event.putArray("runtimeVariables", runtimeVariablesToArray(runtimeVariables));
      }
      result.pushMap(event);
    }
    args.putArray(trigger, result);
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("MELTEVEXStreamContainerChanged", args);
  }

  public void sendSubmitButtonTapped(Integer receiverTag, CardAction2 cardAction) {
    dispatchViewEvent(receiverTag, "submitButtonTapped", linkPayloadToMap(cardAction));
  }

  /**
   * Posts to React's UI queue thread and sets the value, wrapped in IntegerPayload, as the local
   * data of the view with this tag.
   */
  public void updateViewLocalData(Integer receiverTag, Integer value) {
    if (reactContext == null) {
      return;
    }
    reactContext.runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        reactContext
            .getNativeModule(UIManagerModule.class)
            .setViewLocalData(receiverTag, new IntegerPayload(value));
      }
    });
  }

  public void sendActionButtonTapped(Integer receiverTag) {
    dispatchViewEvent(receiverTag, "actionButtonTapped", Arguments.createMap());
  }

  /**
   * Maps the action to its JS name through cardActionEventNames and sends it to the tag as
   * "cardEventTriggered".
   */
  public void sendCardActionTriggered(Integer receiverTag, CardAction actionTapped) {
    String cardEvent = cardActionEventNames.get(actionTapped);
    if (cardEvent == null) {
      return;
    }
    WritableMap eventParams = Arguments.createMap();
    eventParams.putString("cardEvent", cardEvent);
    dispatchViewEvent(receiverTag, "cardEventTriggered", eventParams);
  }

  /**
   * Only strings, numbers and booleans are copied: strings are passed through the card's variable
   * resolution, and every number becomes a double. Other values, such as lists, maps or null, are
   * left out, so {"size": 14, "items": list} yields only size 14.0.
   */
  public WritableMap toResolvedMap(Card card, Map<String, Object> map) {
    WritableMap result = Arguments.createMap();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (value instanceof String) {
        result.putString(key, card.stringWithResolvedVariables(value));
      } else if (value instanceof Number) {
        result.putDouble(key, ((Number) value).doubleValue());
      } else if (value instanceof Boolean) {
        result.putBoolean(key, ((Boolean) value).booleanValue());
      }
    }
    return result;
  }
}

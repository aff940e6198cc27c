/*
 * Holds one batch of SDK cards that waits for runtime variables from JavaScript. toWritableMap
 * serializes the batch under a request id, and resolve copies string values back onto the same
 * cards by position and calls the SDK callback once.
 */
package io.atomic.rn.actioncards;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import meltevex.card.ResolvableCard;
import meltevex.card.RuntimeVariable2;

class CardResolveRequest {
  private List<ResolvableCard> cards;
  private Function1<? super List<ResolvableCard>, Unit> callback;
  /**
   * Counted across the class, so ids run "1", "2" and so on in creation order.
   */
  private static int instanceCount = 0;
  private String requestId;

  public CardResolveRequest(List<ResolvableCard> c, Function1<? super List<ResolvableCard>, Unit> cb) {
    instanceCount += 1;
    requestId = Integer.toString(instanceCount);
    cards = c;
    callback = cb;
  }

  public String getRequestId() {
    return requestId;
  }

  /**
   * Returns false with no change when the request is already resolved. After a size mismatch it
   * returns the cards unchanged, so the SDK still gets its single callback. The callback is
   * cleared after that one call.
   */
  public Boolean resolve(ReadableArray resolvedCards) {
    if (callback == null) return false;

    // Assumes the cards come back in the same order that they were sent.
    if (resolvedCards.size() != cards.size()) {
      callback.invoke(cards);
      callback = null;
      return false;
    }

    for (int i = 0; i < resolvedCards.size(); i += 1) {
      ReadableMap kemEl = resolvedCards.getMap(i);
      ResolvableCard ko = cards.get(i);
      // A null entry on either side leaves that card as it was. Only String values are set and all
      // other values are dropped.
      if (kemEl == null) continue;
      if (ko == null) continue;
      ReadableMap runtimeVariables = kemEl.getMap("runtimeVariables");

      HashMap<String, Object> varMap = runtimeVariables.toHashMap();
      for (String key : varMap.keySet()) {
        Object value = varMap.get(key);
        if (value instanceof String) {
          ko.setRuntimeVariable(key, (String)value);
        }
      }
    }

    callback.invoke(cards);
    callback = null;
    return true;
  }

  public WritableMap toWritableMap() {
    WritableMap loadMap = Arguments.createMap();
    loadMap.putString("requestId", requestId);
    WritableArray cardsToLoad = Arguments.createArray();
    for (ResolvableCard el: cards) {
      WritableMap writableCard = Arguments.createMap();
      writableCard.putString("eventName", el.getEventName());
      writableCard.putString("lifecycleId", el.getLifecycleId());
      WritableMap runtimeVars = Arguments.createMap();
      // Each card carries its current runtime variables, keyed by name.
      for (RuntimeVariable2 runtimeVariable: el.getRuntimeVariables()) {
        runtimeVars.putString(runtimeVariable.getName(), runtimeVariable.getValue());
      }
      writableCard.putMap("runtimeVariables", runtimeVars);
      cardsToLoad.pushMap(writableCard);
    }
    loadMap.putArray("cardsToResolve", cardsToLoad);
    return loadMap;
  }
}

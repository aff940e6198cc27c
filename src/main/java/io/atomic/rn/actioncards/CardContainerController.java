/*
 * Collects the display settings a view manager sets for one native card view, and render pushes
 * them onto an SDK card view shown inside the container's fragment. setStreamId must come before
 * setContainerType, which creates a StreamContainer or SingleCardView from the stream id held at
 * that moment. attach must supply the fragment manager and EventDispatcher before render, because
 * every card callback goes through that dispatcher tagged with the React view tag. Until a card
 * view exists, render, refresh and close do nothing, while setTitle and setFilters only store
 * their values for a later render.
 */
package io.atomic.rn.actioncards;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torradex.actioncards.sdk.AACInterfaceStyle;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import app.card.CardFilter;
import app.card.CardProperty;

import app.identity.ActionButtonMode;
import app.identity.CardAction2;
import app.identity.SingleCardView;
import app.identity.StreamContainer;
import app.identity.VotingOption;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import logging.Logger;

import app.cardaction.CardAction;
import meltevex.card.ResolvableCard;

// CardContainerController acts as interface for ViewManager and Views.
class CardContainerController {

  /**
   * Passed to setLoggingEnabled on each render and starts false.
   */
  private Boolean showToast;
  private ViewGroup parentView;
  /**
   * The four offsets and cardSpacing stay null until set, and render passes each one on only when
   * it is non-null.
   */
  private Integer topOffset;
  private Integer leftOffset;
  private Integer rightOffset;
  private Integer bottomOffset;
  private Integer cardSpacing;
  private String streamId;
  private StreamContainer cardView;

  /**
   * Raw option maps are kept as given and read only during render, and a null map means no
   * overrides.
   */
  private ReadableMap stringOptions;
  private ReadableMap booleanOptions;

  /**
   * Passed to setDelay in render; it stays 15000 unless setLoadTimeout changes it.
   */
  private Integer loadTimeout = 15000;
  private ActionButtonMode actionButtonMode = ActionButtonMode.WITHOUT_ACTION_BUTTON;
  private AACInterfaceStyle interfaceStyle = AACInterfaceStyle.AUTOMATIC;

  private FragmentManager fragmentManager;
  /**
   * Passed to setTimeoutMillis in render; it stays 5000 unless setToastDuration changes it.
   */
  private Integer toastDuration = 5000;

  /**
   * Replaced as a whole by setVotingOptions and starts with only None set.
   */
  private EnumSet <VotingOption> votingOptions = EnumSet.of(VotingOption.None);

  /**
   * A null title is sent to the card view as an empty string.
   */
  private String title = null;
  /**
   * Replaced by a new list on every setFilters call, and the capacity of 20 only sizes the first
   * backing array.
   */
  private ArrayList<CardFilter> filters = new ArrayList<>(20);

  /**
   * Starts as an empty reference, so render skips setContainerView until setAnchorView supplies a
   * view that is still reachable.
   */
  private WeakReference<View> anchorView = new WeakReference<>(null);
  private EventDispatcher callbacks;

  /**
   * Shared by all controllers so that each render gives its container an id that differs from
   * recent ones; see nextId.
   */
  private static final AtomicInteger idCounter = new AtomicInteger(15000000);

  /**
   * No card view exists until setContainerType runs.
   */
  CardContainerController(ViewGroup containerView) {
    cardView = null;
    leftOffset = null;
    topOffset = null;
    rightOffset = null;
    bottomOffset = null;
    cardSpacing = null;

    showToast = false;
    parentView = containerView;
  }

  // Applies the application's overrides of the card list strings.
  private void applyStringOptions(StreamContainer cardView, ReadableMap stringOptions) {
    // Only entries whose value is a String are read. Each known key goes to its own card view
    // setter, and unknown keys are skipped.
    Iterator<Map.Entry<String, Object>> entries = stringOptions.getEntryIterator();
    while (entries.hasNext()) {
      Map.Entry<String, Object> entry = entries.next();
      if (!(entry.getValue() instanceof String)) continue;

      String key = entry.getKey();
      String value = (String)entry.getValue();
      switch(key) {
        case "cardListTitle":
          cardView.setDeviceId(value);
          break;
        case "cardListFooterMessage":
          cardView.setTrackingId(value);
          break;
        case "toastCardCompletedMessage":
          cardView.setStreamUrl(value);
          break;
        case "toastCardFeedbackMessage":
          cardView.setHeaderText(value);
          break;
        case "toastCardDismissMessage":
          cardView.setSubtitle(value);
          break;
        case "toastCardSnoozeMessage":
          cardView.setFooterText(value);
          break;
        case "awaitingFirstCard":
          cardView.setSearchQuery(value);
          break;
        case "allCardsCompleted":
          cardView.setCategory(value);
          break;
        case "noInternetConnectionMessage":
          cardView.setTrackingTag(value);
          break;
        case "dataLoadFailedMessage":
          cardView.setSortOrder(value);
          break;
        case "tryAgainTitle":
          cardView.setLocale(value);
          break;
        case "cardSnoozeTitle":
          cardView.setLocaleCode(value);
          break;
        case "votingFeedbackTitle":
          cardView.setTheme(value);
          break;
        case "votingUseful":
          cardView.setAppName(value);
          break;
        case "votingNotUseful":
          cardView.setApiKey(value);
          break;
        default:
          continue;
      }
    }
  }

  // Applies the application's boolean options for the card list.
  private void applyBooleanOptions(StreamContainer cardView, ReadableMap booleanOptions) {
    // Non-Boolean values and unknown keys are skipped, and true for cardListFooterMessage changes
    // nothing.
    Iterator<Map.Entry<String, Object>> entries = booleanOptions.getEntryIterator();
    while (entries.hasNext()) {
      Map.Entry<String, Object> entry = entries.next();
      if (!(entry.getValue() instanceof Boolean)) continue;

      String key = entry.getKey();
      Boolean value = (Boolean)entry.getValue();
      switch(key) {
        case "cardListToast":
          cardView.setAutoRefresh(value);
          break;
        case "cardListFooterMessage":
          if (!value) {
            cardView.setTrackingId(null);
          }
          break;
        case "cardListHeader":
          cardView.setAnimated(value);
          break;
        default:
         continue;
      }
    }
  }

  /**
   * The six comparison types read only the first entry of values, while between, in and notIn turn
   * every entry into one list. For example, {type: "in", values: [a, b, c]} gives in([a, b, c])
   * after each value is parsed. An unrecognized type still parses all values and then returns
   * null.
   */
  private CardFilter parseFilter(ReadableMap filter) {
    String type = filter.getString("type");
    List<String> List = Arrays.asList("equals", "notEqualTo", "greaterThan", "greaterThanOrEqualTo", "lessThan", "lessThanOrEqualTo");
    CardFilter ko = null;
    ReadableArray values = filter.getArray("values");

    if (List.contains(type)) {
      CardProperty koValue = parseFilterValue(values.getMap(0));
      switch(type) {
        case "equals":
          ko = CardFilter.CardFilters.equalTo(koValue);
          break;
        case "notEqualTo":
          ko = CardFilter.CardFilters.notEqualTo(koValue);
          break;
        case "greaterThan":
          ko = CardFilter.CardFilters.greaterThan(koValue);
          break;
        case "greaterThanOrEqualTo":
          ko = CardFilter.CardFilters.greaterThanOrEqualTo(koValue);
          break;
        case "lessThan":
          ko = CardFilter.CardFilters.lessThan(koValue);
          break;
        case "lessThanOrEqualTo":
          ko = CardFilter.CardFilters.lessThanOrEqualTo(koValue);
          break;
        default:
          break;
      }
    } else {
      CardProperty koValues[] = new CardProperty[values.size()];
      for (int i = 0; i < values.size(); i++) {
        koValues[i] = parseFilterValue(values.getMap(i));
      }
      switch(type) {
        case "between":
          ko = CardFilter.CardFilters.between(Arrays.asList(koValues));
          break;
        case "in":
          ko = CardFilter.CardFilters.in(Arrays.asList(koValues));
          break;
        case "notIn":
          ko = CardFilter.CardFilters.notIn(Arrays.asList(koValues));
          break;
        default:
          break;
      }
    }
    return ko;
  }

  /**
   * Each type reads its payload from a key named after the type, or from variableName plus a typed
   * value key. An unrecognized type, or a cardCreated string that fails to parse, yields null.
   */
  private CardProperty parseFilterValue(ReadableMap value) {
    String type = value.getString("type");
    CardProperty var = null;

    switch(type) {
      case "cardCreated":
        String createdAt = value.getString("cardCreated");
        // The pattern has no zone field, so the time is read as UTC.
        // Text after the milliseconds is not read.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat createdAtFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        createdAtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
          // On a parse failure the error is logged and null is returned instead of throwing.
          Date createdAtDate = createdAtFormat.parse(createdAt);
          var = CardProperty.FilterValueFactory.byCardCreated(createdAtDate);
          break;
        } catch (ParseException e) {
          Logger.error(e, "Failed to create byCardCreated filter value");
        }
        break;
      case "cardTemplateId":
        var = CardProperty.FilterValueFactory.byCardTemplateId(value.getString("cardTemplateId"));
        break;
      case "cardTemplateName":
        var = CardProperty.FilterValueFactory.byCardTemplateName(value.getString("cardTemplateName"));
        break;
      case "priority":
        var = CardProperty.FilterValueFactory.byPriority(value.getInt("priority"));
        break;
      case "booleanVariable":
        var = CardProperty.FilterValueFactory.byVariable(value.getString("variableName"), value.getBoolean("booleanValue"));
        break;
      case "stringVariable":
        var = CardProperty.FilterValueFactory.byVariable(value.getString("variableName"), value.getString("stringValue"));
        break;
      case "numberVariable":
        var = CardProperty.FilterValueFactory.byVariable(value.getString("variableName"), value.getInt("numberValue"));
        break;
      case "dateVariable":
        // dateVariable is passed on as the raw string, unlike cardCreated, which is parsed into a
        // Date here.
        var = CardProperty.FilterValueFactory.byVariable(value.getString("variableName"), value.getString("dateValue"));
        break;
      default:
        break;
    }

    return var;
  }

  /**
   * Lock-free: it reads the counter, computes the successor, and retries if another thread changed
   * the counter in between. It returns the value read and stores the next one, wrapping to 1 once
   * the next value would exceed 0xFFFFFF. For example, a counter at 0xFFFFFF returns 0xFFFFFF and
   * leaves 1, so after the first wrap the ids stay within 1..0xFFFFFF.
   */
  public static int nextId() {
    int result;
    int next;
    do {
      result = idCounter.get();
      next = result + 1;
      if (next > 0x00FFFFFF) next = 1;  // Avoid range between 0xFFFFFF - 0xFFFFFFFF
    } while (!idCounter.compareAndSet(result, next));
    return result;
  }

  /**
   * Detaches the card view's fragment through the attached fragment manager, and does nothing
   * before setContainerType.
   */
  @ReactMethod
  public void refresh() {
    if (cardView != null) {
      cardView.detachFragment(fragmentManager);
    }
  }

  /**
   * Called through the size listener that render sets only for single-card views. The listener's
   * first argument is the card count and its second the height, and sendSizeChanged takes them in
   * the opposite order. The count is then also stored as the view's local data.
   */
  private Unit handleCardEvent(Integer viewTag, Integer cardCount, Integer cardHeight) {
    callbacks.sendSizeChanged(viewTag, cardHeight, cardCount);
    callbacks.updateViewLocalData(viewTag, cardCount);
    return Unit.INSTANCE;
  }

  /**
   * Each of these handlers forwards one SDK event, with the view tag bound at render time, to its
   * own EventDispatcher method. Each returns Unit.INSTANCE because the SDK listeners are Kotlin
   * function types.
   */
  private Unit onCardAction(Integer viewTag, CardAction2 action) {
    callbacks.sendLinkButtonTapped(viewTag, action);
    return Unit.INSTANCE;
  }

  private Unit onCardDismiss(Integer viewTag, CardAction2 action) {
    callbacks.sendSubmitButtonTapped(viewTag, action);
    return Unit.INSTANCE;
  }

  private Unit onViewClick(Integer viewTag, View dummy) {
    callbacks.sendActionButtonTapped(viewTag);
    return Unit.INSTANCE;
  }

  private Unit onCardFeedback(Integer viewTag, CardAction cardAction) {
    callbacks.sendCardActionTriggered(viewTag, cardAction);
    return Unit.INSTANCE;
  }

  /**
   * The dispatcher receives the SDK's update function along with the cards, so the resolved list
   * can be returned later through resolveCards.
   */
  private Unit onCardsLoaded(Integer viewTag, List<ResolvableCard> cards, Function1<? super List<ResolvableCard>, Unit> update) {
    callbacks.requestRuntimeVariables(viewTag, cards, update);
    return Unit.INSTANCE;
  }

  /**
   * An unrecognized string leaves the current style unchanged, and setActionButtonMode and
   * setVotingOptions behave the same way.
   */
  void setInterfaceStyle(String strValue) {
    AACInterfaceStyle value;
    switch (strValue) {
      case "dark":
        value = AACInterfaceStyle.DARK;
        break;
      case "light":
        value = AACInterfaceStyle.LIGHT;
        break;
      case "automatic":
        value = AACInterfaceStyle.AUTOMATIC;
        break;
      default:
        return;
    }
    interfaceStyle = value;
  }

  void setMargins(Integer leftValue, Integer topValue, Integer rightValue, Integer bottomValue) {
    leftOffset = leftValue;
    topOffset = topValue;
    rightOffset = rightValue;
    bottomOffset = bottomValue;
  }

  void setLoadTimeout(int value) {
    loadTimeout = value;
  }

  void setActionButtonMode(String strValue) {
    ActionButtonMode value;
    switch (strValue) {
      case "noButton":
        value = ActionButtonMode.WITHOUT_ACTION_BUTTON;
        break;
      case "actionButton":
        value = ActionButtonMode.WITH_ACTION_BUTTON;
        break;
      default:
        return;
    }
    actionButtonMode = value;
  }

  void setShowToast(Boolean value) {
    showToast = value;
  }

  /**
   * Each call creates a new card view from the current streamId and replaces the reference to any
   * earlier one.
   */
  void setContainerType(ContainerType value) {
    switch (value) {
      case streamContainer:
        cardView = StreamContainer.create(streamId);
        break;
      case singleCard:
        cardView = SingleCardView.create(streamId);
        break;
      default:
        return;
    }
  }

  void setToastDuration(Integer value) {
    toastDuration = value;
  }

  void setCardSpacing(Integer spacing) {
    cardSpacing = spacing;
  }

  void setStreamId(String id) {
    streamId = id;
  }

  void setVotingOptions(String strValue) {
      EnumSet <VotingOption> flags;
      switch (strValue) {
      case "both":
        flags = EnumSet.of(VotingOption.Useful, VotingOption.NotUseful);
        break;
      case "notUseful":
        flags = EnumSet.of(VotingOption.NotUseful);
        break;
      case "useful":
        flags = EnumSet.of(VotingOption.Useful);
        break;
      case "none":
        flags = EnumSet.of(VotingOption.None);
        break;
      default:
        return;
    }
    votingOptions = flags;
  }

  /**
   * Reapplies every stored setting and listener on each call, so changes made through setters take
   * effect on the next render.
   */
  public void render(Integer viewTag) {
    // Shouldn't process these calls if the view has not been created.
    if (cardView == null) {
      return;
    }

    // Rendering also stops whenever the attached fragment manager's isStateSaved() returns true. With no
    // fragment manager attached it carries on and passes null.
    if (fragmentManager != null) {
      if (fragmentManager.isStateSaved()) {
        return;
      }
    }

    cardView.setDelay(loadTimeout);
    cardView.setTimeoutMillis(toastDuration);

    cardView.setLoggingEnabled(showToast);
    if (anchorView.get() != null) {
      cardView.setContainerView(anchorView);
    }
    // Only single-card views get a size listener, and stream containers get none.
    if (cardView instanceof SingleCardView) {
      cardView.setSizeListener((v1, v2) ->
        this.handleCardEvent(viewTag, v1, v2)
      );
    }
    // Each of these is applied only when set, and otherwise the card view's own setting is left as
    // it is.
    if (leftOffset != null) {
      cardView.setMaxCards(leftOffset);
    }
    if (topOffset != null) {
      cardView.setPageLimit(topOffset);
    }
    if (rightOffset != null) {
      cardView.setPrefetchCount(rightOffset);
    }
    if (bottomOffset != null) {
      cardView.setItemsPerPage(bottomOffset);
    }
    if (cardSpacing != null) {
      cardView.setRetryLimit(cardSpacing);
    }
    if (stringOptions != null) {
      applyStringOptions(cardView, stringOptions);
    }
    // Boolean options are applied after the string options, so a false cardListFooterMessage
    // clears the value that applyStringOptions just set.
    if (booleanOptions != null) {
      applyBooleanOptions(cardView, booleanOptions);
    }
    cardView.setFeatures(votingOptions);
    cardView.setAppearance(actionButtonMode);
    cardView.setInterfaceStyle(interfaceStyle);
    cardView.setCardRenderer((value) ->
      this.onCardAction(viewTag, value)
    );
    cardView.setCardClickListener((value) ->
      this.onCardDismiss(viewTag, value)
    );
    cardView.setViewListener((value) ->
      this.onViewClick(viewTag, value)
    );
    cardView.setCardEventListener((cardAction) ->
      this.onCardFeedback(viewTag, cardAction)
    );
    cardView.setFeedLoader((cards, update) ->
      this.onCardsLoaded(viewTag, cards, update)
    );
    // The container gets a fresh id on every render, and showInFragment then places the fragment
    // under that id.
    parentView.setId(nextId());

    cardView.setFilters(filters);
    cardView.showInFragment(parentView.getId(), fragmentManager);
    cardView.showCard(fragmentManager, title != null ? title : "");
  }

  /**
   * The title is stored for later renders and, when a card view exists, sent to it at once.
   */
  public void setTitle(String value) {
    title = value;

    if (cardView != null) {
      cardView.showCard(fragmentManager, title != null ? title : "");
    }
  }

  /**
   * Null clears all filters. Otherwise each map goes through parseFilter, so an unrecognized
   * filter type adds a null entry to the list.
   */
  public void setFilters(@Nullable ReadableArray el) {
    if (el == null) {
      filters = new ArrayList <>(0);
    } else {
      ArrayList<CardFilter> filterArray = new ArrayList<>(el.size());
      for (int i = 0; i < el.size(); i++) {
        filterArray.add(parseFilter(el.getMap(i)));
      }
      filters = filterArray;
    }

    if (cardView != null) {
      cardView.setFilters(filters);
    }
  }

  /**
   * Removes the stream through the attached fragment manager when a card view exists.
   */
  public void close(Integer tag) {
    if (cardView != null) {
      cardView.removeStream(fragmentManager);
    }
  }

  /**
   * Must run before render and before any card event, because every handler dereferences callbacks
   * and would throw a NullPointerException if it were unset.
   */
  void attach(FragmentManager fm, EventDispatcher cbs) {
    fragmentManager = fm;
    callbacks = cbs;
  }

  /**
   * Called from JavaScript with the resolved cards and the request id from an earlier
   * onCardsLoaded, and passes both straight to the dispatcher set by attach.
   */
  @ReactMethod
  public void resolveCards(ReadableArray resolvedCards, String requestId) {
    callbacks.completeRuntimeVariables(resolvedCards, requestId);
  }

  void setAnchorView(WeakReference<View> ref) {
      anchorView = ref;
  }

  /**
   * Only stored here; the options take effect on the next render.
   */
  void setStringOptions(ReadableMap options) {
    stringOptions = options;
  }

  void setBooleanOptions(ReadableMap options) {
    booleanOptions = options;
  }
}

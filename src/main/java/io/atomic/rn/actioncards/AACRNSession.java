/*
 * Bridges React Native JavaScript calls to the static AtomicSdk API as a native module. Each
 * @ReactMethod turns bridge values (ReadableMap, ReadableArray) into SDK objects such as
 * StreamContainer, CardFilter, SettingsUpdate and CardAction, then calls the SDK. Results go back
 * in one of three ways: as a return value from blocking synchronous methods, by settling a Promise
 * inside the SDK callback, or as events pushed through EventDispatcher. Observed stream containers
 * and card counts are kept in two static maps, keyed by feed ID or by a generated identifier, so a
 * later stop call can unregister the same container. The constructor initialises the SDK and
 * installs the auth token callback, and initialize registers the module for activity results,
 * which are passed on to card feed fragments.
 */
package io.atomic.rn.actioncards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.torradex.actioncards.feed.data.model.Card;
import com.torradex.actioncards.feed.feature.cardfeed.CardFeedFragment;
import com.torradex.actioncards.sdk.AACEmbeddedFont;
import com.torradex.actioncards.sdk.AACFontStyle;
import com.torradex.actioncards.sdk.AACFontWeight;
import com.torradex.actioncards.sdk.events.AACEventPayload;
import com.torradex.actioncards.sdk.events.AACEventPayloadData;
import com.torradex.actioncards.sdk.events.AACProcessedEvent;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import app.card.CardFilter;
import app.card.CardProperty;

import app.identity.AtomicSdk;
import app.identity.CardAction;
import app.identity.CardMode;
import app.identity.CardResult;
import app.identity.CardResult2;
import app.identity.CardState;
import app.identity.CustomEvent;
import app.identity.NotificationTimeFrame;
import app.identity.SettingsUpdate;
import app.identity.StreamContainer;

import push.PushNotificationPayload;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;

import logging.Logger;

/**
 * Implements ActivityEventListener so that results of activities started from card feed fragments
 * can be routed back to those fragments.
 */
public class AACRNSession extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Static, so it is shared by every instance of this module in the process.
     * registerCardCountObserver fills it with keys such as "CardCountObserver1", and
     * stopObservingCardCountInternal removes them.
     */
    private static HashMap<String, StreamContainer> registeredCardCountObservers = new HashMap<>();
    /**
     * Incremented before use, so the first identifier ends in 1. Both observer kinds share this
     * counter, so their numbers never collide: a plain observer followed by a filtered one gives
     * "CardCountObserver1" and then "FilteredCardCountObserver2".
     */
    private static int lastCardCountIdentifier = 0;
    /**
     * Created once in the constructor and used by the stream container and runtime variable paths.
     * The card count, SDK event and auth token paths create their own dispatchers instead.
     */
    private EventDispatcher eventDispatcher;

    /**
     * Keyed by feed ID. A put replaces any earlier entry for the same feed ID, so
     * stopObservingStreamContainerInternal can only reach the most recent container observed under
     * that ID.
     */
    private static HashMap<String, StreamContainer> registeredApiDrivenContainers = new HashMap<>();


    /**
     * React Native's NativeEventEmitter expects a module to have addListener and removeListeners.
     * Both are empty because this class tracks no per-listener state and emits through
     * EventDispatcher whatever the listener count.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    @Override
    public String getName() {
        // JavaScript uses this string to look the module up in NativeModules, so changing it
        // breaks every caller on the JavaScript side.
        return "AACRNSession";
    }

    AACRNSession(ReactApplicationContext context) {
        super(context);
        eventDispatcher = new EventDispatcher(context);

        // Initialise the Atomic SDK
        AtomicSdk.initialize(context, false);

        // Whenever the SDK needs an auth token, the request is forwarded to JavaScript. JavaScript
        // answers through onAuthTokenReceived, which completes the request using the event
        // identifier. The lambda returns Unit.INSTANCE because it implements a Kotlin function
        // type.
        AtomicSdk.setAuthTokenCallback(eventListener -> {
            // The context is fetched when the callback runs, not when it is installed.
            EventDispatcher emitter = new EventDispatcher(getReactApplicationContext());
            emitter.requestAuthToken(eventListener);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initialize() {
        super.initialize();
        // This registration is what makes onActivityResult get called. Without it, card feed
        // fragments would never receive activity results through this module.
        this.getReactApplicationContext().addActivityEventListener(this);
    }

    @ReactMethod
    public void setTokenRetryIntervalInternal(double interval) {
        // JavaScript numbers arrive as double, and the cast drops any fraction, so 2.9 becomes 2.
        AtomicSdk.setTokenExpiry((long) interval);
    }

    @ReactMethod
    public void enableDebugModeInternal(Integer mode) {
        // The integer from JavaScript is passed through to the SDK unchanged as the log level.
        AtomicSdk.setLogLevel(mode);
    }

    /**
     * Accepts the call and does nothing.
     */
    @ReactMethod
    @Deprecated
    public void setLoggingEnabledInternal(Boolean enabled) {
    }

    @ReactMethod
    public void loginInternal(String apiBaseUrl, String apiKey, String environmentId) {
        // Sets all three connection values. initialiseInternal sets only the environment ID and
        // API key and leaves the URL to setApiBaseUrlInternal.
        AtomicSdk.setApiUrl(apiBaseUrl);
        AtomicSdk.setApiKey(apiKey);
        AtomicSdk.setEnvironmentId(environmentId);
    }

    @ReactMethod
    public void initialiseInternal(String environmentId, String apiKey) {
        AtomicSdk.setEnvironmentId(environmentId);
        AtomicSdk.setApiKey(apiKey);
    }

    @ReactMethod
    public void setClientAppVersionInternal(String clientAppVersion) {
        AtomicSdk.setSdkVersion(clientAppVersion);
    }

    @ReactMethod
    public void setApiBaseUrlInternal(String baseUrl) {
        AtomicSdk.setApiUrl(baseUrl);
    }

    @ReactMethod
    public void setApiProtocolInternal(String val) {
        // The match is exact and case-sensitive: "http" selects ProductionMode and "webSockets"
        // selects SandboxMode. Any other string, such as "HTTP", is logged and the current mode is
        // left as it was.
        AtomicSdk.SdkMode mode;
        if (val.equals("http")) {
            mode = AtomicSdk.SdkMode.ProductionMode.INSTANCE;
        } else if (val.equals("webSockets")) {
            mode = AtomicSdk.SdkMode.SandboxMode.INSTANCE;
        } else {
            Logger.error(null, "Invalid argument for setApiProtocol, accepted values are 'http' and 'webSockets'");
            return;
        }
        AtomicSdk.setMode(mode);
    }

    /**
     * Blocking synchronous, so JavaScript waits until the fonts have been handed to the SDK. Each
     * entry is expected to be a map with typefacePath, familyName, weight and style.
     * setEmbeddedFonts is called once at the end with whatever was built, even if that is an empty
     * list.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setEmbeddedFontsInternal(ReadableArray platformEmbeddedFonts) {
        // toArrayList turns nested bridge maps into HashMap instances, which is what the
        // instanceof check below relies on.
        ArrayList<Object> rawEmbeddedFonts = platformEmbeddedFonts.toArrayList();
        ArrayList<AACEmbeddedFont> embeddedFonts = new ArrayList<>();

        for (Object rawFont : rawEmbeddedFonts) {
            if (!(rawFont instanceof HashMap)) {
                continue;
            }

            // Skip any font families without typeface paths or with incorrect keys
            try {
                // The cast is unchecked. A non-string value only fails when it is assigned to a
                // String below, and the ClassCastException that follows is caught, so only that
                // one font is skipped.
                HashMap<String, String> serializedFont = (HashMap<String, String>)rawFont;
                String typefacePath = serializedFont.get("typefacePath");
                String familyName = serializedFont.get("familyName");
                String weightName = serializedFont.get("weight");
                String styleName = serializedFont.get("style");

                if (familyName == null || typefacePath == null) {
                    continue;
                }
                // weightName may be null here; it is passed to fromString as it is.
                AACFontWeight weight = AACFontWeight.Companion.fromString(weightName);
                // Only the exact string "italic" gives AACFontStyle.Italic. null, "Italic" or any
                // other value gives None.
                AACFontStyle style = styleName != null && styleName.equals("italic") ? AACFontStyle.Italic : AACFontStyle.None;

                // Create a Typeface and add it to the fonts we're going to pass through to native
                Typeface typeface = Typeface.createFromAsset(getReactApplicationContext().getAssets(), typefacePath);
                // If createFromAsset cannot find the asset it throws, and the catch below skips
                // just this font while the loop goes on with the next one.
                embeddedFonts.add(new AACEmbeddedFont(familyName, typeface, weight, style));
            } catch(Exception ex) {
                Logger.error(ex, "Failed to register embedded font, skipping.");
            }
        }

        AtomicSdk.setEmbeddedFonts(embeddedFonts);
    }

    /**
     * Blocking synchronous and returns the identifier from AtomicSdk.observeCards. The container
     * is fully configured first (delay, timeout, features, feed loader, filters), then stored in
     * the map, then observed, and only after that registered.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String observeStreamContainerInternal(String feedId, ReadableMap options) {
        // Create StreamContainer
        StreamContainer container = StreamContainer.create(options.getString("streamContainerId"));

        // Check for cardListRefreshInterval
        if (options.hasKey("cardListRefreshInterval")) {
            // The interval is read as an int and passed to setDelay. Any fraction from JavaScript
            // is dropped by getInt.
            container.setDelay(options.getInt("cardListRefreshInterval"));
        }

        if (options.hasKey("runtimeVariableResolutionTimeout")) {
            container.setTimeoutMillis(options.getInt("runtimeVariableResolutionTimeout"));
        }

        if (options.hasKey("features")) {
            ReadableMap features = options.getMap("features");
            if (features != null) {
                if (features.hasKey("runtimeVariableAnalytics")) {
                    // Only features.runtimeVariableAnalytics is read. Other keys in the features
                    // map are ignored.
                    container.setLoggingEnabled(features.getBoolean("runtimeVariableAnalytics"));
                }
            }
        }

        // Runtime variables request handling
        if (options.hasKey("runtimeVariablesRequested")) {
            // Only the presence of runtimeVariablesRequested matters, because its value is never
            // read, so even false installs the loader. The loader sends the requested variables to
            // JavaScript. The answer comes back through
            // runtimeVariablesReceivedForObservableStreamContainerInternal.
            container.setFeedLoader((requestedVars, observerCallback) -> {
                eventDispatcher.requestContainerRuntimeVariables(feedId, requestedVars, observerCallback);
                return Unit.INSTANCE;
            });
        }

        // Parse key value filters into Filters
        if (options.hasKey("streamFilters")) {
            applyFilters(options.getArray("streamFilters"), container);
        }

        // The container is stored before observation starts, so a stop call for this feed ID can
        // find it from this point on.
        registeredApiDrivenContainers.put(feedId, container);

        String identifier = AtomicSdk.observeCards(container, cards -> {
            // Every card update is sent to JavaScript tagged with the feed ID, so one JavaScript
            // listener can tell several containers apart.
            eventDispatcher.sendStreamContainerChanged(feedId, cards);
            return null;
        });

        // Registration comes after observeCards has attached the card callback.
        container.register();
        return identifier;
    }

    /**
     * A null array gives an empty filter list. Each entry is converted by filterFromMap, and an
     * entry whose type matches no case becomes a null element in the list that is passed to
     * setFilters.
     */
    private void applyFilters(ReadableArray filters, StreamContainer container) {
        ArrayList<CardFilter> cardFilters = new ArrayList<>(20);

        if (filters == null) {
            cardFilters = new ArrayList<>(0);
        } else {
            cardFilters = new ArrayList<>(filters.size());
            for (int i = 0; i < filters.size(); i++) {
                ReadableMap originalFilter = filters.getMap(i);
                CardFilter filter = filterFromMap(originalFilter);
                cardFilters.add(filter);
            }
        }
        container.setFilters(cardFilters);
    }

    /**
     * The "type" string decides the shape. The six comparison types read a single value, while
     * between, notIn and in read every value. For example, type "between" with two priority values
     * 1 and 5 gives between([priority 1, priority 5]). A type matching neither group returns null.
     */
    private CardFilter filterFromMap(ReadableMap filterMap) {
        CardFilter outcome;

        String type = filterMap.getString("type");
        // This list must stay in step with the first switch. A comparison type added to the switch
        // but not to this list would take the multi-value branch and return null.
        boolean isSingle = Arrays.asList("equals", "notEqualTo",
                "greaterThan", "greaterThanOrEqualTo",
                "lessThan", "lessThanOrEqualTo").contains(type);

        ReadableArray filterValuesArray = filterMap.getArray("values");
        if(isSingle){
            // Only the first entry of values is read; any further entries are ignored.
            CardProperty value = filterValueFromMap(filterValuesArray.getMap(0));
            switch (type) {
                case "equals":
                    outcome = CardFilter.CardFilters.equalTo(value);
                    break;
                case "notEqualTo":
                    outcome = CardFilter.CardFilters.notEqualTo(value);
                    break;
                case "greaterThan":
                    outcome = CardFilter.CardFilters.greaterThan(value);
                    break;
                case "greaterThanOrEqualTo":
                    outcome = CardFilter.CardFilters.greaterThanOrEqualTo(value);
                    break;
                case "lessThan":
                    outcome = CardFilter.CardFilters.lessThan(value);
                    break;
                case "lessThanOrEqualTo":
                    outcome = CardFilter.CardFilters.lessThanOrEqualTo(value);
                    break;
                default:
                    outcome = null;
            }
        }else{
            // Every value is converted in array order. The number of values is not checked here,
            // so a "between" with three values is passed on as it is.
            CardProperty[] filterValues = new CardProperty[filterValuesArray.size()];

            for (int i = 0; i < filterValuesArray.size(); i++) {
                ReadableMap originalParameterValue = filterValuesArray.getMap(i);
                CardProperty filterParam = filterValueFromMap(originalParameterValue);
                filterValues[i] = filterParam;
            }

            switch (type){
                case "between":
                    outcome = CardFilter.CardFilters.between(Arrays.asList(filterValues));
                    break;
                case "notIn":
                    outcome = CardFilter.CardFilters.notIn(Arrays.asList(filterValues));
                    break;
                case "in":
                    outcome = CardFilter.CardFilters.in(Arrays.asList(filterValues));
                    break;
                default:
                    outcome = null;
            }
        }
        return outcome;
    }

    /**
     * Builds one CardProperty from the map's "type". The variable kinds pair variableName with a
     * typed value, and the card properties read a single field. An unknown type returns null.
     */
    private CardProperty filterValueFromMap(ReadableMap valueMap) {
        CardProperty outcome = null;

        String type = valueMap.getString("type");
        switch (type) {
            case "booleanVariable":
                outcome = CardProperty.Companion.ofVariable(valueMap.getString("variableName"),
                        valueMap.getBoolean("booleanValue"));
                break;
            case "stringVariable":
                outcome = CardProperty.Companion.ofVariable(valueMap.getString("variableName"),
                        valueMap.getString("stringValue"));
                break;
            case "numberVariable":
                outcome = CardProperty.Companion.ofVariable(valueMap.getString("variableName"),
                        valueMap.getInt("numberValue"));
                break;
            case "dateVariable":

                outcome = CardProperty.Companion.ofVariable(valueMap.getString("variableName"),
                        valueMap.getString("dateValue"));
                break;
            case "cardCreated":
                String cardCreated = valueMap.getString("cardCreated");
                try {
                    // The pattern has no zone field, so the text is read as UTC. parse(String)
                    // ignores trailing text, so a trailing "Z" or offset is dropped rather than
                    // applied. If parsing fails, the error is logged and this method returns null.
                    SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    createdFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date dateCreated = createdFormat.parse(cardCreated);
                    outcome = CardProperty.Companion.ofCreated(dateCreated);
                } catch (ParseException exception){
                    Logger.error(exception, "Failed to create byCardCreated filter value");
                }

                break;
            case "priority":
                // Priority is read with getInt, so a fractional priority is truncated in the same
                // way.
                outcome = CardProperty.Companion.ofPriority(valueMap.getInt("priority"));
                break;
            case "cardTemplateId":
                outcome = CardProperty.Companion.ofTemplateId(valueMap.getString("cardTemplateId"));
                break;
            case "cardTemplateName":
                outcome = CardProperty.Companion.ofTemplateName(valueMap.getString("cardTemplateName"));
                break;
        }
        return outcome;
    }

    /**
     * An unknown feedId does nothing.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void stopObservingStreamContainerInternal(String feedId, String apiKey) {
        // The apiKey parameter is not needed to find the container; the lookup is by feed ID
        // alone.
        StreamContainer container = registeredApiDrivenContainers.get(feedId);
        if (container != null) {
            container.unregister();
        }
        // Removing a key that is absent leaves the map unchanged, so this line is harmless when
        // the lookup above found nothing.
        registeredApiDrivenContainers.remove(feedId);
    }

    /**
     * Receives a list of event data directly for the provided container ID
     * @param feedId The container ID
     * @param requested The list of received variables
     * @param identifier The request identifier
     */
    @ReactMethod
    public void runtimeVariablesReceivedForObservableStreamContainerInternal(String feedId, ReadableArray requested, String identifier) {
        // The identifier ties this answer to the request that the feed loader in
        // observeStreamContainerInternal sent to JavaScript.
        eventDispatcher.completeRuntimeVariables(requested, identifier);
    }

    @ReactMethod
    public void registerDeviceForNotificationsInternal(String token, Promise promise) {
        // The promise resolves with null on success. Any other result rejects with a fixed
        // message.
        AtomicSdk.registerFcmToken(token, result -> {
            if (result.isSuccess()) {
                promise.resolve(null);
            } else {
                promise.reject(new Exception("Failed to register device for notifications. The app ID may not be registered in the Atomic Workbench."));
            }
            return Unit.INSTANCE;
        });
    }

    @ReactMethod
    public void registerStreamContainersForPushNotificationsInternal(ReadableArray feedIds, int notificationType, Promise promise) {
        // convertIdsToStringList throws on a non-string ID before the SDK is called at all.
        // Success resolves with null and failure rejects.
        AtomicSdk.refreshStreamContainers(convertIdsToStringList(feedIds), result -> {
            if (result.isSuccess()) {
                promise.resolve(null);
            } else {
                promise.reject(new Exception("Failed to register stream containers for notifications. The app ID may not be registered in the Atomic Workbench."));
            }
            return Unit.INSTANCE;
        });
    }

    @ReactMethod
    public void deregisterDeviceForNotificationsInternal(Promise promise) {
        try {
            // Deregistration is carried out through setNotificationCallback. The callback's result
            // settles the promise, and an exception thrown by the call itself rejects with that
            // exception.
            AtomicSdk.setNotificationCallback(result -> {
                if (result.isSuccess()) {
                    promise.resolve(null);
                } else {
                    promise.reject(new Exception("Failed to deregister device for push notifications."));
                }
                return Unit.INSTANCE;
            });
        } catch (Exception ex) {
            promise.reject(ex);
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap notificationFromPushPayloadInternal(ReadableMap notification) {
        HashMap<String, String> payload = new HashMap<>();
        // toHashMap is used only for the key set. Each value is then read again with getString, so
        // the SDK receives a map of strings only.
        for (String k : notification.toHashMap().keySet()) {
            payload.put(k, notification.getString(k));
        }

        PushNotificationPayload notificationPayload = AtomicSdk.parseMessage(payload);
        if (notificationPayload == null) {
            return null;
        }

        WritableMap outcome = Arguments.createMap();
        outcome.putString("cardInstanceId", notificationPayload.getCardInstanceId());
        outcome.putString("containerId", notificationPayload.getContainerId());

        WritableMap detail = Arguments.createMap();
        // The detail entries are copied one by one into a bridge map, because a plain Java map
        // cannot be put into a WritableMap directly.
        for (String k : notificationPayload.getDetail().keySet()) {
            detail.putString(k, notificationPayload.getDetail().get(k));
        }
        outcome.putMap("detail", detail);

        return outcome;
    }

    @ReactMethod
    public void requestCardCountInternal(String feedId, Promise promise) {
        // Only a null result rejects, so a count of zero resolves with 0.
        AtomicSdk.fetchCardCount(feedId, result -> {
            if (result != null) {
                promise.resolve(result);
            } else {
                promise.reject(new Exception("Failed to retrieve card count."));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * notificationType is used as the container's delay. The identifier is returned before
     * observation actually starts, because the LiveData observation is posted to the main thread
     * and runs later. Each count change is emitted as "AACCardCountChanged" along with the
     * identifier.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String observeCardCountInternal(String feedId, Integer notificationType) {
        StreamContainer container = StreamContainer.create(feedId);
        container.setDelay(notificationType);
        container.register();

        // This local dispatcher hides the field of the same name. The observer below captures the
        // local one.
        EventDispatcher eventDispatcher = new EventDispatcher(this.getReactApplicationContext());
        String identifier = registerCardCountObserver("CardCountObserver", container);

        final androidx.lifecycle.Observer<Integer> observer = new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                eventDispatcher.emitIdentifierCount("AACCardCountChanged", identifier, count);
            }
        };

        // LiveData.observe must be called on the main thread, and blocking synchronous methods do
        // not run there, so the call is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // The current activity must be a LifecycleOwner. The observation is tied to its
                // lifecycle, so LiveData drops the observer when that activity is destroyed.
                androidx.lifecycle.LifecycleOwner lifecycleOwner = (androidx.lifecycle.LifecycleOwner) getReactApplicationContext().getCurrentActivity();
                AtomicSdk.getCardCountLiveData(container).observe(lifecycleOwner, observer);
            }
        });

        return identifier;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void observeSDKEventsInternal() {
        EventDispatcher eventDispatcher = new EventDispatcher(this.getReactApplicationContext());
        // Every SDK session event is forwarded to JavaScript as an analytics event until
        // stopObservingSDKEventsInternal sets the listener to null.
        AtomicSdk.setSessionListener(sessionListener -> {
            eventDispatcher.sendAnalyticsEvent(sessionListener);
            return null;
        });
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String observeCardCountInternalWithFilter(String feedId, Integer notificationType, ReadableArray filters) {
        StreamContainer container = StreamContainer.create(feedId);
        container.setDelay(notificationType);

        // Filters go on before register, so the first count already reflects them. A null filter
        // array sets an empty filter list.
        applyFilters(filters, container);

        container.register();

        EventDispatcher eventDispatcher = new EventDispatcher(this.getReactApplicationContext());
        String identifier = registerCardCountObserver("FilteredCardCountObserver", container);

        final androidx.lifecycle.Observer<Integer> observer = new androidx.lifecycle.Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                eventDispatcher.emitIdentifierCount("AACFilteredCardCountChanged", identifier, count);
            }
        };

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                androidx.lifecycle.LifecycleOwner lifecycleOwner = (androidx.lifecycle.LifecycleOwner) getReactApplicationContext().getCurrentActivity();
                AtomicSdk.getCardCountLiveData(container).observe(lifecycleOwner, observer);
            }
        });

        return identifier;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void stopObservingCardCountInternal(String identifier) {
        // The identifier must be one returned by either observeCardCount method. The container is
        // unregistered first and the identifier is dropped afterwards.
        StreamContainer container = registeredCardCountObservers.get(identifier);
        container.unregister();
        registeredCardCountObservers.remove(identifier);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void stopObservingSDKEventsInternal() {
        // Passing null clears the listener that observeSDKEventsInternal installed.
        AtomicSdk.setSessionListener(null);
    }

    @Override
    public void onActivityResult(
            Activity activity, int requestCode, int resultCode, Intent data) {

        // Only a FragmentActivity has a support fragment manager. Results for any other kind of
        // activity are ignored.
        if(activity instanceof androidx.fragment.app.FragmentActivity) {
            androidx.fragment.app.FragmentActivity activity1 = (androidx.fragment.app.FragmentActivity)activity;
            List<Fragment> fragments = activity1.getSupportFragmentManager().getFragments();

            for (Fragment f : fragments) {
                // Only the low 16 bits of the request code are kept, so a code of 0x10005 (65541)
                // reaches the fragments as 5.
                processFragment(f, requestCode & 0xffff, resultCode, data);
            }
        }
    }

    @Override
    public void onNewIntent(android.content.Intent intent) {
        // no-op
    }

    @ReactMethod
    public void trackPushNotificationReceivedInternal(ReadableMap notification, Promise promise) {
        // The conversion is the same as in notificationFromPushPayloadInternal: each key's value
        // is read as a string.
        HashMap<String, String> payload = new HashMap<>();
        for (String k : notification.toHashMap().keySet()) {
            payload.put(k, notification.getString(k));
        }

        // The parsed result is thrown away, and the promise resolves with null once parseMessage
        // returns.
        AtomicSdk.parseMessage(payload);
        promise.resolve(null);
    }

    @ReactMethod
    public void sendCustomEventInternal(ReadableMap customAttributes, Promise promise) {
        // eventName is required and properties are optional; missing or null properties become an
        // empty map.
        String eventName = customAttributes.getString("eventName");
        ReadableMap properties = customAttributes.getMap("properties");

        if(eventName == null) {
            promise.reject(new Exception("You must supply an event name when triggering an event from the SDK."));
            return;
        }
        HashMap props;
        if (properties == null){
            props = new HashMap<>();
        }else {
            props = properties.toHashMap();
        }

        CustomEvent event = new CustomEvent(eventName, props);

        // The promise resolves only when the value passed to the callback equals
        // CardMode.Hidden.INSTANCE. Any other value rejects with a network error message.
        AtomicSdk.sendCustomEvent(event, cardState -> {
            if(cardState.equals(CardMode.Hidden.INSTANCE)) {
                (promise).resolve(null);
            } else {
                (promise).reject(new Exception("Network Error sending custom event"));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Missing or null detail, notificationDetail and metadata become empty maps through
     * getSafeMap. On success it resolves with a map of batchId and processedEvents, where each
     * processed event is a map of lifecycleId, name and version.
     */
    @ReactMethod
    public void sendEventInternal(ReadableMap eventMap, Promise promise) {

        String eventName = eventMap.getString("eventName");
        String lifecycleId = eventMap.getString("lifecycleId");

        HashMap detail = getSafeMap(eventMap, "detail");
        HashMap notificationDetail = getSafeMap(eventMap, "notificationDetail");
        HashMap metadata = getSafeMap(eventMap, "metadata");

        if(eventName == null) {
            promise.reject(new Exception("You must supply an event name when triggering an event from the SDK."));
            return;
        }

        // The constructor takes its arguments in the order detail, metadata, notificationDetail,
        // which differs from the order in which they are read above.
        AACEventPayloadData payloadData = new AACEventPayloadData(detail, metadata, notificationDetail);
        AACEventPayload payload = new AACEventPayload(eventName, lifecycleId, payloadData);
        AtomicSdk.sendEvent(payload, new AtomicSdk.ProcessedEventListener() {
            @Override
            public void onEventProcessed(String batchId, AACProcessedEvent[] events) {
                WritableArray processedEvents = Arguments.createArray();

                // One bridge map is added per processed event, so three processed events give a
                // processedEvents array of length three.
                for (AACProcessedEvent e : events) {
                    WritableMap eventation = Arguments.createMap();
                    eventation.putString("lifecycleId", e.getLifecycleId());
                    eventation.putString("name", e.getName());
                    eventation.putInt("version", e.getVersion());
                    processedEvents.pushMap(eventation);
                }

                WritableMap map = Arguments.createMap();
                map.putString("batchId", batchId);
                map.putArray("processedEvents", processedEvents);

                promise.resolve(map);
            }

            @Override
            public void onError(Exception e) {
                // An SDK error rejects with the SDK's own exception, not a wrapped one.
                promise.reject(e);
            }
        });
    }

    @ReactMethod
    public void onAuthTokenReceived(String authToken, String eventIdentifier) {
        EventDispatcher emitter = new EventDispatcher(getReactApplicationContext());
        emitter.completeAuthToken(eventIdentifier, authToken);
    }

    /**
     * Only keys that are present are applied, so absent fields are left out of the update. Any
     * exception while building the update, including one from an unknown day constant, rejects
     * with code "Error" and that exception's message. The promise resolves only when the result's
     * exact class is CardResult2.Success.
     */
    @ReactMethod
    public void updateUserInternal(ReadableMap customAttributes, Promise promise) {
        try {
            SettingsUpdate settingsUpdate = new SettingsUpdate();

            if(customAttributes.hasKey("externalID")) {
                settingsUpdate.setExternalId(customAttributes.getString("externalID"));
            }
            if (customAttributes.hasKey("name")) {
                settingsUpdate.setName(customAttributes.getString("name"));
            }
            if (customAttributes.hasKey("email")) {
                settingsUpdate.setEmail(customAttributes.getString("email"));
            }
            if (customAttributes.hasKey("phone")) {
                settingsUpdate.setPhone(customAttributes.getString("phone"));
            }
            if (customAttributes.hasKey("city")) {
                settingsUpdate.setCity(customAttributes.getString("city"));
            }
            if (customAttributes.hasKey("country")) {
                settingsUpdate.setCountry(customAttributes.getString("country"));
            }
            if (customAttributes.hasKey("region")) {
                settingsUpdate.setRegion(customAttributes.getString("region"));
            }
            if(customAttributes.hasKey("notificationsEnabled")){
                settingsUpdate.setNotificationsEnabled(customAttributes.getBoolean("notificationsEnabled"));
            }
            if(customAttributes.hasKey("allowedNotificationTimeframes")){
                ReadableMap timeframes = customAttributes.getMap("allowedNotificationTimeframes");
                // Keys are lower-case day names plus "default". Any other key leaves set as null
                // and is skipped below.
                ReadableMapKeySetIterator keys = timeframes.keySetIterator();

                while(keys.hasNextKey()){
                    String etRaw = keys.nextKey();
                    SettingsUpdate.NotificationDay set = null;

                    switch(etRaw){
                        case "sunday":
                            set = SettingsUpdate.NotificationDay.sun;
                            break;
                        case "monday":
                            set = SettingsUpdate.NotificationDay.mon;
                            break;
                        case "tuesday":
                            set = SettingsUpdate.NotificationDay.tue;
                            break;
                        case "wednesday":
                            set = SettingsUpdate.NotificationDay.wed;
                            break;
                        case "thursday":
                            set = SettingsUpdate.NotificationDay.thu;
                            break;
                        case "friday":
                            set = SettingsUpdate.NotificationDay.fri;
                            break;
                        case "saturday":
                            set = SettingsUpdate.NotificationDay.sat;
                            break;
                        case "default":
                            // "default" is a reserved word in Java, so that constant cannot be
                            // written as NotificationDay.default and is looked up by name instead.
                            set = SettingsUpdate.NotificationDay.valueOf("default");
                            break;
                    }
                    ReadableArray timeframeArray = timeframes.getArray(etRaw);
                    // Days whose value is not an array, and unknown day names, are skipped. Each
                    // remaining day gets a single setTimeframes call.
                    if(timeframeArray != null && set != null){
                        List<NotificationTimeFrame> innertimes = new ArrayList<>();
                        for(int i = 0; i < timeframeArray.size(); i++){
                            ReadableMap timing = timeframeArray.getMap(i);

                            int startHour = timing.getInt("startHour");
                            int startMinute = timing.getInt("startMinute");
                            int endHour = timing.getInt("endHour");
                            int endMinute = timing.getInt("endMinute");

                            // For example, {startHour: 9, startMinute: 0, endHour: 17, endMinute:
                            // 30} becomes a frame from 9:00 to 17:30. The hours and minutes are
                            // not range-checked here.
                            NotificationTimeFrame newTime = new NotificationTimeFrame(startHour, startMinute, endHour, endMinute);
                            innertimes.add(newTime);
                        }
                        settingsUpdate.setTimeframes(innertimes, set);
                    }
                }
            }
            if(customAttributes.hasKey("customFields")){
                ReadableMap fields = customAttributes.getMap("customFields");
                ReadableMapKeySetIterator customKeys = fields.keySetIterator();
                while(customKeys.hasNextKey()){
                    String customKey = customKeys.nextKey();
                    // Every custom field value is read as a string. Note that setCustomField takes
                    // the value first and the key second.
                    String customVal = fields.getString(customKey);
                    settingsUpdate.setCustomField(customVal, customKey);
                }
            }

            AtomicSdk.updateUserSettings(settingsUpdate, result -> {
                if (result.getClass() == CardResult2.Success.class) {
                    (promise).resolve(null);
                } else {
                    (promise).reject(new Exception("Error updatingUser"));
                }
                return Unit.INSTANCE;
            });
        } catch (Exception e) {
            promise.reject("Error", e.getMessage());
        }
    }

    @ReactMethod
    public void userMetricsInternal(String feedId, Promise promise) {
        AtomicSdk.setUserMetricsCallback(userMetrics -> {
            if (userMetrics == null) {
                promise.reject(new Exception("Failed to retrieve user metrics."));
            } else {
                Integer total = null;
                Integer unseen = null;

                if (feedId == null) {
                    total = userMetrics.getTotalCards();
                    unseen = userMetrics.getUnseenCards();
                } else {
                    total = userMetrics.totalCardsForStreamContainer(feedId);
                    unseen = userMetrics.unseenCardsForStreamContainer(feedId);
                }
                WritableMap metrics = Arguments.createMap();

                metrics.putInt("totalCards", total);
                metrics.putInt("unseenCards", unseen);

                promise.resolve(metrics);
            }

            return Unit.INSTANCE;
        });
    }

    @ReactMethod
    public void logoutInternal(boolean clearData, Promise promise) {
        // clearData is passed to the SDK unchanged. The promise resolves only when the state's
        // exact class is CardState.Loaded.
        AtomicSdk.logout(clearData, state -> {
            if (state.getClass() == CardState.Loaded.class) {
                (promise).resolve(null);
            } else {
                (promise).reject(new Exception("Error while logging out"));
            }
            return Unit.INSTANCE;
        });
    }

    @ReactMethod
    public void onCardActionInternal(ReadableMap actionObject, Promise promise) {
        String type = actionObject.getString("type");
        String streamContainerId = actionObject.getString("streamContainerId");
        String cardInstanceId = actionObject.getString("cardInstanceId");

        CardAction action = null;
        switch (type) {
            case "snooze":
                Integer snoozeTimeInSeconds = actionObject.getInt("snoozeTimeInSeconds");
                // The 1000L literal makes this multiplication use long. For example, 3,000,000
                // seconds gives 3,000,000,000 ms, which would overflow an int. A 90-second snooze
                // gives 90000 ms.
                action = new CardAction.DelayedCardAction(Card.createWithId(cardInstanceId), snoozeTimeInSeconds * 1000L);
                break;
            case "submit":
                ReadableMap p = actionObject.getMap("payload");
                HashMap<String, Object> payload = p.toHashMap();
                action = new CardAction.DataCardAction(Card.createWithId(cardInstanceId), payload);
                break;
            default:
                action = new CardAction.PlainCardAction(Card.createWithId(cardInstanceId));
                break;
        }

        // A new container is created from the ID rather than looked up in
        // registeredApiDrivenContainers. Only a ReadyResult resolves; anything else rejects with a
        // java.lang.Error whose message is the result's string.
        AtomicSdk.performCardAction(StreamContainer.create(streamContainerId), action, result -> {
            if (result instanceof CardResult.ReadyResult){
                promise.resolve(null);
            } else {
                promise.reject(new Error(result.toString()));
            }
            return null;
        });
    }

    private HashMap getSafeMap(ReadableMap from, String key) {
        // A null value gives an empty map, so callers never pass null maps to the SDK.
        ReadableMap m = from.getMap(key);
        if (m == null) {
            return new HashMap();
        } else {
            return m.toHashMap();
        }
    }

    private String registerCardCountObserver(String identifierBase, StreamContainer feed) {
        // For example, with the counter at 2 and the base "CardCountObserver", the counter becomes
        // 3 and the identifier is "CardCountObserver3".
        AACRNSession.lastCardCountIdentifier += 1;
        String identifier = identifierBase + lastCardCountIdentifier;
        AACRNSession.registeredCardCountObservers.put(identifier, feed);
        return identifier;
    }

    /**
     * Keeps the order of the array. Any entry that is not a string, such as a number or null,
     * throws IllegalArgumentException, so ["a", 5] fails at index 1 and returns nothing.
     */
    private ArrayList<String> convertIdsToStringList(ReadableArray array) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            if (array.getType(i) != ReadableType.String) {
                throw new IllegalArgumentException("Unexpected ID supplied in list. IDs are expected to be strings.");
            }
            arrayList.add(array.getString(i));
        }
        return arrayList;
    }

    private void processFragment(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Only the direct children of each top-level fragment are checked. The top-level fragment
        // itself and deeper descendants do not receive the result.
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof CardFeedFragment) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

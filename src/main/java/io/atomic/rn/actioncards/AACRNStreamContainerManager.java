/*
 * React Native view manager for ActionCardsView that builds each view, attaches it to the host
 * activity's fragment manager and forwards JS props and commands to it. The setters read optional
 * keys from ReadableMaps and skip any view setter whose value is absent. renderMode() is the hook
 * that subclasses override; createViewInstance uses it twice, once in the constructor and again
 * after a post to the view. Event names declared here are the native names mapped to the JS
 * callback props.
 */
package io.atomic.rn.actioncards;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ThemedReactContext;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.ref.WeakReference;
import java.util.Map;

import com.facebook.react.common.MapBuilder;

import androidx.fragment.app.FragmentActivity;

public class AACRNStreamContainerManager extends ViewGroupManager<ActionCardsView> {
    private static final String COMMAND_RUNTIME_VARIABLES_RECEIVED = "runtimeVariablesReceived";
    private static final String COMMAND_DESTROY = "destroy";
    private static final String COMMAND_UPDATE_VARIABLES = "updateVariables";

    /**
     * Returns null when the key is absent, so callers can tell an unset value from 0 and skip the
     * matching setter.
     */
    private Integer getSafeInt(ReadableMap map, String key) {
        return map.hasKey(key) ? map.getInt(key) : null;
    }

    @Override
    public void addView(ActionCardsView parent, View child, int index) {
        // Only the child at index 0 is used as the custom header.
        if (index == 0) {
            // Held weakly. super.addView is never called, so no child at any index is added as a
            // real child of the view group.
            parent.setCustomHeaderView(new WeakReference<>(child));
        }
    }

    @Override
    protected ActionCardsView createViewInstance(ThemedReactContext reactContext) {
        Activity activity = reactContext.getCurrentActivity();
        // A null activity also fails here. attachFragment needs the support fragment manager,
        // which only FragmentActivity offers.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("The Atomic SDK can only be embedded inside of FragmentActivity instances.");
        }

        final ActionCardsView newView = new ActionCardsView(reactContext, renderMode());
        // Fills the parent's width; height follows the content.
        newView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        newView.attachFragment(((FragmentActivity) activity).getSupportFragmentManager(), new EventDispatcher(reactContext));

        // Sets the container type again in a queued runnable, which runs after this method has
        // returned the view.
        newView.post(new Runnable() {
            @Override
            public void run() {
                newView.setContainerType(renderMode());
            }
        });

        return newView;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each entry maps a native event name to the JS prop that receives it, for example
        // "sizeChanged" to onSizeChanged.
        return MapBuilder.<String, Object>of(
            "linkButtonTapped", MapBuilder.of("registrationName", "onLinkButtonTapped"),
            "submitButtonTapped", MapBuilder.of("registrationName", "onSubmitButtonTapped"),
            "actionButtonTapped", MapBuilder.of("registrationName", "onActionButtonTapped"),
            "sizeChanged", MapBuilder.of("registrationName", "onSizeChanged"),
            "cardEventTriggered", MapBuilder.of("registrationName", "onCardEventTriggered"),
            "runtimeVariablesRequested", MapBuilder.of("registrationName", "onRuntimeVariablesRequested")
        );
    }

    @Override
    public String getName() {
        return "AACRNStreamContainer";
    }

    @Override
    public void receiveCommand(
        final ActionCardsView view,
        final String commandId,
        final ReadableArray ignored
    ) {
        // The base manager sees every command first. Ids not matched below fall through the switch
        // with no effect.
        super.receiveCommand(view, commandId, ignored);

        switch (commandId) {
            case COMMAND_RUNTIME_VARIABLES_RECEIVED: {
                // Expects args[0] to be a map with a "cards" array and a "requestId" string.
                final ReadableMap info = ignored.getMap(0);
                view.setStreamData(info.getArray("cards"), info.getString("requestId"));
                break;
            }
            // "updateVariables" resets the view; "destroy" calls refreshContainer.
            case COMMAND_UPDATE_VARIABLES:
                view.reset();
                break;
            case COMMAND_DESTROY:
                view.refreshContainer();
                break;
        }
    }

    /**
     * Subclasses override this to choose another container type; it is passed to the view both at
     * construction and in the posted runnable.
     */
    public ContainerType renderMode() {
        return ContainerType.streamContainer;
    }

    @ReactProp(name = "authToken")
    public void setAuthToken(final ActionCardsView view, final String providedToken) throws Exception {
        // Throws on every value, so setting this prop from JS always fails.
        throw new Exception(
            "The authToken property on stream containers and single card views is no longer supported. " +
            "As of release 1.0.0, authentication tokens are provided using a global session delegate. " +
            "Please call `Session.setSessionDelegate`, providing a callback that vends an auth token instead."
        );
    }

    @ReactProp(name = "configuration")
    public void setConfiguration(final ActionCardsView view, final ReadableMap config) {
        Integer pollingInterval = getSafeInt(config, "pollingInterval");
        // The "launchColors" map supplies the four values passed to setPaddings.
        ReadableMap paddings = config.getMap("launchColors");
        ReadableMap customStrings = config.getMap("customStrings");
        ReadableMap enabledUiElements = config.getMap("enabledUiElements");
        String cardVotingOptions = config.getString("cardVotingOptions");
        String presentationMode = config.getString("presentationStyle");
        String interfaceStyle = config.getString("interfaceStyle");
        Integer runtimeVariableResolutionTimeout = getSafeInt(config, "runtimeVariablesTimeout");
        Integer statusBarBackgroundColor = getSafeInt(config, "statusBarBackgroundColor");

        // Optional. The analytics flag is applied only when its key is present, so an earlier
        // setting stays otherwise.
        ReadableMap features = config.getMap("features");
        if (features != null) {
            Boolean runtimeVariableAnalytics = features.hasKey("runtimeVariableAnalytics") ? features.getBoolean("runtimeVariableAnalytics") : null;
            if (runtimeVariableAnalytics != null) {
                view.setRuntimeVariableAnalyticsEnabled(runtimeVariableAnalytics);
            }
        }

        if (pollingInterval != null) {
            // Converts seconds to milliseconds with int arithmetic, e.g. 5 becomes 5000.
            view.setPollingInterval(pollingInterval.intValue() * 1000);
        }

        if (runtimeVariableResolutionTimeout != null) {
            view.setRuntimeVariableResolutionTimeout(runtimeVariableResolutionTimeout.intValue() * 1000);
        }

        if (paddings != null) {
            // Each of the four entries is passed as null when its key is missing.
            view.setPaddings(
                getSafeInt(paddings, "background"),
                getSafeInt(paddings, "loadingIndicator"),
                getSafeInt(paddings, "text"),
                getSafeInt(paddings, "button")
            );
        }

        if (statusBarBackgroundColor != null) {
            view.setStatusBarBackgroundColor(statusBarBackgroundColor);
        }

        if (customStrings != null) {
            view.setCustomStrings(customStrings);
        }

        if (enabledUiElements != null) {
            view.setEnabledUiElements(enabledUiElements);
        }

        if (cardVotingOptions != null) {
            view.setVotingOptions(cardVotingOptions);
        }

        if (presentationMode != null) {
            view.setPresentationMode(presentationMode);
        }

        if (interfaceStyle != null) {
            view.setInterfaceStyle(interfaceStyle);
        }
    }

    @ReactProp(name = "filter")
    public void setFilter(final ActionCardsView view, final ReadableMap input) {
        // A null filter clears the card identifier by setting it to an empty string.
        view.setCardIdentifier(input != null ? input.getString("byCardInstanceId") : "");
    }

    @ReactProp(name = "containerId")
    public void setStreamContainerId(final ActionCardsView view, final String streamContainerId) {
        view.setStreamContainerId(streamContainerId);
    }

    @ReactProp(name = "streamFilters")
    public void setStreamFilters(final ActionCardsView view, final ReadableArray streamFilters) {
        // The streamFilters array is forwarded to setRuntimeVariables as it stands.
        view.setRuntimeVariables(streamFilters);
    }
}

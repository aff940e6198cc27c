/*
 * Base class for renderable feed components, built in two steps. The constructor stores the
 * attributes. initialise then injects the context, dispatch callback, state manager, inflater,
 * Picasso and stream container. Each getter for those collaborators throws until initialise has
 * stored them, and the dimensions helper is built lazily from the context, so both must wait until
 * after initialise. Every lifecycle hook does nothing by default, and render and getContainerView
 * return null unless a subclass overrides them.
 */
package com.torradex.actioncards.renderer.components;

import app.style.model.ThemeStyler;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;

import app.identity.StreamContainer;

import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.squareup.picasso.Picasso;

import dimensions.DimensionsHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import state.StateManager;

import events.ActionCallback;

@Keep
public abstract class Component {

    private final ComponentAttributes attributes;
    /**
     * Holds the lazy wrapper rather than the helper, so the helper is built once on first
     * getDimensionsHelper call and cached after that.
     */
    private final Lazy dimensionsHelperDelegate;
    /**
     * These collaborator fields stay null from construction until initialise sets them; the
     * getters below check for that.
     */
    protected Context context;
    protected ActionCallback dispatch;
    protected LayoutInflater layoutInflater;
    protected Picasso picasso;
    protected StateManager stateManager;
    protected StreamContainer streamContainer;

    /**
     * Subclasses need a public constructor taking exactly one ComponentAttributes, because
     * ComponentFactory.constructComponent finds the constructor by that signature through
     * reflection.
     */
    public Component(ComponentAttributes componentAttributes) {
        super();
        Intrinsics.checkNotNullParameter(componentAttributes, "attributes");
        this.attributes = componentAttributes;
        // Builds the dimensions helper from the context's display metrics on first access.
        final class DimensionsHelperInitializer extends Lambda<DimensionsHelper> implements Function0<DimensionsHelper> {

            DimensionsHelperInitializer() {
                super(0);
            }

            @Override
            public final DimensionsHelper invoke() {
                // Reads the context through getContext, so calling getDimensionsHelper before
                // initialise throws; Kotlin's lazy does not cache that failure, and a later call
                // retries.
                DisplayMetrics displayMetrics = Component.this.getContext().getResources().getDisplayMetrics();
                DimensionsHelper dimensionsHelper = new DimensionsHelper(displayMetrics);
                return dimensionsHelper;
            }
        }
        // The default Kotlin lazy is synchronized, so concurrent first calls still build a single
        // helper.
        this.dimensionsHelperDelegate = LazyKt.lazy(new DimensionsHelperInitializer());
    }

    /**
     * Hook for styling; the base version only checks that the theme is not null.
     */
    public void applyTheme(ThemeStyler themeStyler) {
        Intrinsics.checkNotNullParameter(themeStyler, "theme");
    }

    /**
     * Hook that receives the rendered root view; the base version ignores it.
     */
    public void componentDidRender(View view) {
        Intrinsics.checkNotNullParameter(view, "rootView");
    }

    public final ComponentAttributes getAttributes() {
        return this.attributes;
    }

    /**
     * Null here means the component exposes no separate container view.
     */
    public View getContainerView() {
        return null;
    }

    /**
     * Kotlin lateinit pattern: throws UninitializedPropertyAccessException naming the property if
     * initialise has not run; the other getters below follow the same rule.
     */
    protected final Context getContext() {
        if (this.context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        return this.context;
    }

    protected final DimensionsHelper getDimensionsHelper() {
        return (DimensionsHelper)this.dimensionsHelperDelegate.getValue();
    }

    protected final ActionCallback getDispatch() {
        if (this.dispatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dispatch");
        }
        return this.dispatch;
    }

    protected final LayoutInflater getLayoutInflater() {
        if (this.layoutInflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutInflater");
        }
        return this.layoutInflater;
    }

    protected final Picasso getPicasso() {
        if (this.picasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }
        return this.picasso;
    }

    protected final StateManager getStateManager() {
        if (this.stateManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateManager");
        }
        return this.stateManager;
    }

    protected final StreamContainer getStreamContainer() {
        if (this.streamContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamContainer");
        }
        return this.streamContainer;
    }

    /**
     * Call once, right after construction and before any getter or render work; ComponentFactory
     * does this immediately after creating the instance. Each setter only stores its reference, so
     * their order does not matter. Calling this again replaces the references, but a dimensions
     * helper that was already built keeps the old context's display metrics.
     */
    public final void initialise(Context context, ActionCallback actionCallback, StateManager stateManager, LayoutInflater layoutInflater, Picasso picasso, StreamContainer streamContainer) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(actionCallback, "dispatch");
        Intrinsics.checkNotNullParameter(stateManager, "stateManager");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(picasso, "picasso");
        Intrinsics.checkNotNullParameter(streamContainer, "streamContainer");
        this.setContext(context);
        this.setDispatch(actionCallback);
        this.setStateManager(stateManager);
        this.setLayoutInflater(layoutInflater);
        this.setPicasso(picasso);
        this.setStreamContainer(streamContainer);
    }

    /**
     * Empty hooks for the component lifecycle; subclasses override only the ones they need.
     */
    public void invalidate() {
    }

    public void onAttributesUpdate(ComponentAttributes componentAttributes) {
        Intrinsics.checkNotNullParameter(componentAttributes, "newAttributes");
    }

    public void onCreate() {
    }

    public void onReappear() {
    }

    /**
     * The base returns null, so a subclass that does not override this renders nothing.
     */
    public View render() {
        return null;
    }

    /**
     * Each setter rejects null, so once initialise returns every collaborator field is non-null.
     */
    protected final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    protected final void setDispatch(ActionCallback actionCallback) {
        Intrinsics.checkNotNullParameter(actionCallback, "<set-?>");
        this.dispatch = actionCallback;
    }

    protected final void setLayoutInflater(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "<set-?>");
        this.layoutInflater = layoutInflater;
    }

    protected final void setPicasso(Picasso picasso) {
        Intrinsics.checkNotNullParameter(picasso, "<set-?>");
        this.picasso = picasso;
    }

    protected final void setStateManager(StateManager stateManager) {
        Intrinsics.checkNotNullParameter(stateManager, "<set-?>");
        this.stateManager = stateManager;
    }

    protected final void setStreamContainer(StreamContainer streamContainer) {
        Intrinsics.checkNotNullParameter(streamContainer, "<set-?>");
        this.streamContainer = streamContainer;
    }
}

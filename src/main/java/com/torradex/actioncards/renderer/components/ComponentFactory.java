/*
 * Turns a layout node into a Component instance by choosing a Component subclass from the node's
 * type string. Image and video nodes are resolved by their "format" attribute instead. The chosen
 * class is built through reflection and then initialised with the shared collaborators. Its lookup
 * tables are static maps filled once in the static initializer and only read afterwards. A boolean
 * flag on createComponent sends button-like types to SubviewButton before the plain map is
 * consulted.
 */
package com.torradex.actioncards.renderer.components;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.Keep;

import app.identity.StreamContainer;

import com.torradex.actioncards.feed.data.model.LayoutNode;
import com.torradex.actioncards.renderer.components.attributes.ComponentAttributes;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import logging.Logger;

import kotlin.collections.CollectionsKt;

import state.StateManager;

import events.ActionCallback;

@Keep
public final class ComponentFactory {

    /**
     * Single shared instance; the private constructor prevents others.
     */
    public static final ComponentFactory INSTANCE = new ComponentFactory();
    /**
     * Maps a node type to its class; several button types share FeedButton.
     */
    private static final HashMap<String, Class<? extends Component>> componentMap;
    /**
     * Fully qualified because List in this package is a component class. The entries name types
     * that switch to SubviewButton in workflow lookups.
     */
    private static final java.util.List<String> possibleSubviewButtons;
    /**
     * Keyed by the node's "format" attribute, not its type.
     */
    private static final HashMap<String, Class<? extends Component>> videoComponentMap;
    private static final HashMap<String, Class<? extends Component>> imageComponentMap;

    private ComponentFactory() {
        super();
    }

    /**
     * Example: type "image" with format "banner" gives BannerImage, and type "video" with format
     * "inline" gives InlineVideo. A missing or unknown format, or any other type, gives null.
     * Format values are compared through toString, so a non-string attribute matches by its text
     * form.
     */
    private final Class<? extends Component> getMediaClass(LayoutNode layoutNode) {
        Object renderType = layoutNode.getAttributes().get("format");
        if (Intrinsics.areEqual(layoutNode.getType(), "image")) {
            if (renderType == null) {
                return null;
            }
            return ComponentFactory.imageComponentMap.get(renderType.toString());
        }
        if (Intrinsics.areEqual(layoutNode.getType(), "video")) {
            if (renderType == null) {
                return null;
            }
            return ComponentFactory.videoComponentMap.get(renderType.toString());
        }
        return null;
    }

    /**
     * The subview list is checked first, so "submitButton" yields SubviewButton here instead of
     * FeedButton. "voteUpButton" is not in that list and still maps to FeedButton.
     */
    private final Class<? extends Component> getWorkflowComponent(LayoutNode layoutNode) {
        if (ComponentFactory.possibleSubviewButtons.contains(layoutNode.getType())) {
            return SubviewButton.class;
        } else if (this.isMediaComponent(layoutNode.getType())) {
            return this.getMediaClass(layoutNode);
        } else {
            return ComponentFactory.componentMap.get(layoutNode.getType());
        }
    }

    private final boolean isMediaComponent(String string) {
        return Intrinsics.areEqual(string, "video") || Intrinsics.areEqual(string, "image");
    }

    /**
     * Returns true for any image or video node, even one without a usable format, so
     * createComponent can still return null for a node this accepts. Every subview button type is
     * also a componentMap key, so those are covered as well.
     */
    public final boolean canRender(LayoutNode layoutNode) {
        Intrinsics.checkNotNullParameter(layoutNode, "node");
        boolean z = ComponentFactory.componentMap.containsKey(layoutNode.getType()) || this.isMediaComponent(layoutNode.getType());
        return z;
    }

    public final Component constructComponent(Context context, ActionCallback actionCallback, StateManager stateManager, Class<? extends Component> componentClass, ComponentAttributes componentAttributes, LayoutInflater layoutInflater, Picasso picasso, StreamContainer streamContainer) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(actionCallback, "dispatch");
        Intrinsics.checkNotNullParameter(stateManager, "stateManager");
        Intrinsics.checkNotNullParameter(componentClass, "componentClass");
        Intrinsics.checkNotNullParameter(componentAttributes, "attributes");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(picasso, "picasso");
        Intrinsics.checkNotNullParameter(streamContainer, "streamContainer");
        // The single constructor argument, passed to newInstance below.
        Object[] args = new Object[1];
        args[0] = componentAttributes;
        try {
            // A class without a public (ComponentAttributes) constructor throws
            // NoSuchMethodException here. Failures from that constructor body or from initialise
            // are also caught below.
            Component component = componentClass.getConstructor(new Class[]{ComponentAttributes.class}).newInstance(args);
            component.initialise(context, actionCallback, stateManager, layoutInflater, picasso, streamContainer);
            return component;
        }
        catch (Exception e) {
            // Every failure is wrapped, logged and turned into a null return, so callers must
            // handle null.
            Error error = new Error("Could not create component with error: " + e.getMessage());
            // Mask 2 leaves the message argument at its default.
            Logger.logError(error);
            return null;
        }
    }

    /**
     * The flag picks the workflow lookup; the result is null when no class matches or construction
     * fails.
     */
    public final Component createComponent(LayoutNode layoutNode, Context context, ComponentAttributes componentAttributes, ActionCallback actionCallback, StateManager stateManager, boolean z, LayoutInflater layoutInflater, Picasso picasso, StreamContainer streamContainer) {
        Intrinsics.checkNotNullParameter(layoutNode, "node");
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(componentAttributes, "attributes");
        Intrinsics.checkNotNullParameter(actionCallback, "dispatch");
        Intrinsics.checkNotNullParameter(stateManager, "stateManager");
        Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
        Intrinsics.checkNotNullParameter(picasso, "picasso");
        Intrinsics.checkNotNullParameter(streamContainer, "streamContainer");
        // Example: type "button" gives FeedButton when the flag is false and SubviewButton when it
        // is true. Image and video nodes take the format lookup either way.
        Class componentClass = z ? (Class)this.getWorkflowComponent(layoutNode) : (Class)(this.isMediaComponent(layoutNode.getType()) ? (Class)this.getMediaClass(layoutNode) : ComponentFactory.componentMap.get(layoutNode.getType()));
        return componentClass != null ? this.constructComponent(context, actionCallback, stateManager, componentClass, componentAttributes, layoutInflater, picasso, streamContainer) : null;
    }

    static {
        // Runs once when the class loads, before INSTANCE can be used.
        HashMap<String, Class<? extends Component>> componentEntries = new HashMap<>();
        componentEntries.put("button", FeedButton.class);
        componentEntries.put("headline", Headline.class);
        componentEntries.put("form", Form.class);
        componentEntries.put("linkButton", FeedButton.class);
        // This List is the component class in this package, not java.util.List.
        componentEntries.put("list", List.class);
        componentEntries.put("submitButton", FeedButton.class);
        componentEntries.put("text", Text.class);
        componentEntries.put("textInput", TextInput.class);
        componentEntries.put("numberInput", NumberInput.class);
        componentEntries.put("cardDescription", CardDescription.class);
        componentEntries.put("switch", Switch.class);
        componentEntries.put("stepper", Stepper.class);
        componentEntries.put("dropdown", Dropdown.class);
        componentEntries.put("datePicker", DatePicker.class);
        componentEntries.put("timePicker", TimePicker.class);
        componentEntries.put("dismissButton", FeedButton.class);
        componentEntries.put("snoozeButton", FeedButton.class);
        componentEntries.put("voteUpButton", FeedButton.class);
        componentEntries.put("voteDownButton", FeedButton.class);
        componentMap = componentEntries;
        HashMap<String, Class<? extends Component>> videoEntries = new HashMap<>();
        videoEntries.put("banner", BannerVideo.class);
        videoEntries.put("inline", InlineVideo.class);
        videoEntries.put("thumbnail", ThumbnailVideo.class);
        // The image and video tables share the same four format keys, so only the node type tells
        // them apart.
        videoEntries.put("text", TextVideo.class);
        videoComponentMap = videoEntries;
        HashMap<String, Class<? extends Component>> imageEntries = new HashMap<>();
        imageEntries.put("banner", BannerImage.class);
        imageEntries.put("inline", InlineImage.class);
        imageEntries.put("thumbnail", ThumbnailImage.class);
        imageEntries.put("text", TextImage.class);
        imageComponentMap = imageEntries;
        // Every one of these is also a componentMap key mapped to FeedButton.
        possibleSubviewButtons = CollectionsKt.listOf(new String[]{"button", "submitButton", "linkButton", "dismissButton", "snoozeButton"});
    }
}

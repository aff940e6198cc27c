/*
 * Reads a button component's settings out of ComponentAttributes once, in the constructor, into
 * final fields exposed by getters. Text, icon and url go through getVariableString, while
 * layoutId, appearance and snoozePeriod are read raw and kept only when they are Strings, and
 * values falls back to an empty map. A non-empty snooze period string is parsed into an
 * ISODuration at construction.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import com.torradex.actioncards.feed.data.model.RuntimeVariable;
import com.torradex.actioncards.feed.feature.snooze.ISODuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public final class ButtonComponentAttributes {
    private final String componentType;
    private final String cardInstanceId;
    private final List<RuntimeVariable> runtimeVariables;
    private final String text;
    private final String icon;
    private final String layoutId;
    private final String url;
    private final HashMap<String, String> values;
    private final Map<String, Object> action;
    private final String buttonType;
    private final String snoozeDuration;
    private final ISODuration snoozePeriod;

    public ButtonComponentAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        componentType = attributes.getComponentType();
        cardInstanceId = attributes.getCardInstanceId();
        runtimeVariables = attributes.getRuntimeVariables();
        text = attributes.getVariableString("text");
        icon = attributes.getVariableString("icon");
        Object obj = attributes.getAttributes().get("layoutId");
        // Any non-String value, including a missing key, gives null.
        layoutId = (String) (!(obj instanceof String) ? null : obj);
        url = attributes.getVariableString("url");

        Object variable = attributes.getAttributes().get("values");
        // Only a HashMap instance is taken; a missing key or any other type yields a fresh empty
        // map, so getValues never returns null.
        HashMap<String, String> hashMap = variable instanceof HashMap ? (HashMap<String, String>) variable : null;
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        values = hashMap;

        // The action map comes from getActionAttributes, not from the raw attribute map.
        action = attributes.getActionAttributes();
        obj = attributes.getAttributes().get("appearance");
        // The button type is read from the appearance key, not from a key named buttonType.
        buttonType = (String) (!(obj instanceof String) ? null : obj);

        obj = attributes.getAttributes().get("snoozePeriod");
        snoozeDuration = (String) (!(obj instanceof String) ? null : obj);
        boolean z = false;
        // Null and empty strings leave snoozePeriod null; only a non-empty string reaches
        // ISODuration parsing.
        if (snoozeDuration != null && snoozeDuration.length() > 0) {
            z = true;
        }
        snoozePeriod = z ? ISODuration.Companion.parse(snoozeDuration) : null;
    }

    public final Map<String, Object> getAction() {
        return action;
    }

    public final String getButtonType() {
        return buttonType;
    }

    public final String getCardInstanceId() {
        return cardInstanceId;
    }

    public final String getComponentType() {
        return componentType;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getLayoutId() {
        return layoutId;
    }

    public final List<RuntimeVariable> getRuntimeVariables() {
        return runtimeVariables;
    }

    public final ISODuration getSnoozePeriod() {
        return snoozePeriod;
    }

    public final String getText() {
        return text;
    }

    public final String getUrl() {
        return url;
    }

    public final HashMap<String, String> getValues() {
        return values;
    }
}

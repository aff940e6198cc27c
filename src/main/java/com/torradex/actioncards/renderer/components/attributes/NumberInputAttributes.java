/*
 * Keeps ComponentAttributes and the card instance id, resolving name, thumbnail and placeholder
 * through getVariableString on each call and reading defaultValue raw from the attribute map.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class NumberInputAttributes {
    private final ComponentAttributes attributes;
    private final String cardInstanceId;

    public NumberInputAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.attributes = attributes;
        cardInstanceId = attributes.getCardInstanceId();
    }

    public final ComponentAttributes getAttributes() {
        return this.attributes;
    }

    public final String getCardInstanceId() {
        return this.cardInstanceId;
    }

    public final String getName() {
        return attributes.getVariableString("name");
    }

    public final String getThumbnailSrc() {
        return attributes.getVariableString("thumbnailSrc");
    }

    public final String getPlaceholder() {
        return attributes.getVariableString("placeholder");
    }

    public final Double getDefaultValue() {
        Object value = attributes.getAttributes().get("defaultValue");

        // Only a Double is returned; an Integer such as 5, a String or a missing entry gives null.
        return value instanceof Double ? (Double) value : null;
    }
}

package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

/**
 * Properties for the Card Description component.
 */
@Keep
public final class CardDescriptionAttributes {
    private final String text;

    /**
     * Constructs a new CardDescriptionAttributes instance.
     *
     * @param attributes The components attributes.
     */
    public CardDescriptionAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        // The text is read once when this object is built.
        this.text = attributes.getVariableString("text");
    }

    public String getText() {
        return text;
    }
}

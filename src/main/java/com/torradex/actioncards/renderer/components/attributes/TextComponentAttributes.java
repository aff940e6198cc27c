/*
 * Pulls the text and icon strings for a text component out of ComponentAttributes once, at
 * construction, and exposes them through getters.
 */
package com.torradex.actioncards.renderer.components.attributes;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class TextComponentAttributes {

    private final String icon;
    private final String text;

    public TextComponentAttributes(ComponentAttributes attributes) {
        // Throws NullPointerException naming "attributes" when given null.
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.text = attributes.getVariableString("text");
        this.icon = attributes.getVariableString("icon");
    }

    public final String getIcon() {
        return icon;
    }

    public final String getText() {
        return text;
    }
}

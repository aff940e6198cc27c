/*
 * Reads a switch's label, thumbnail source and name through getVariableString, takes the card
 * instance id from the attributes, and settles a boolean default once at construction.
 */
package com.torradex.actioncards.renderer.components.attributes;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SwitchAttributes {

    private final String label;
    private final String name;
    private final String cardInstanceId;
    private final String thumbnailSrc;
    private final boolean defaultValue;

    public SwitchAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");

        // The default is true only when the map holds Boolean true. A missing key, a null or any
        // other type, such as the string "true", gives false.
        Object boolVal = attributes.getAttributes().get("defaultValue");
        Boolean value = boolVal instanceof Boolean ? (Boolean) boolVal : null;
        this.defaultValue = value != null ? value : false;

        this.label = attributes.getVariableString("label");
        this.thumbnailSrc = attributes.getVariableString("thumbnailSrc");
        this.name = attributes.getVariableString("name");
        this.cardInstanceId = attributes.getCardInstanceId();
    }

    public final String getCardInstanceId() {
        return cardInstanceId;
    }

    public final boolean getDefaultValue() {
        return defaultValue;
    }

    public final String getLabel() {
        return label;
    }

    public final String getName() {
        return name;
    }

    public final String getThumbnailSrc() {
        return thumbnailSrc;
    }
}

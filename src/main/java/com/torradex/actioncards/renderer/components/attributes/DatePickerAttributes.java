/*
 * Copies a date or time picker's label, name, bounds, thumbnail, default, placeholder, format and
 * card id from ComponentAttributes into final fields at construction. TimePicker uses the name and
 * card id as its state key and the label and thumbnail for its row.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

@Keep
public final class DatePickerAttributes {
    private final String label;
    /**
     * Key under which TimePicker stores the picked value in card state.
     */
    private final String name;
    private final String minimumValue;
    private final String maximumValue;
    private final String thumbnailSrc;
    private final String defaultValue;
    private final String placeholder;
    private final String format;
    private final String cardId;

    public DatePickerAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        label = attributes.getVariableString("label");
        name = attributes.getVariableString("name");
        minimumValue = attributes.getVariableString("minimumValue");
        maximumValue = attributes.getVariableString("maximumValue");
        thumbnailSrc = attributes.getVariableString("thumbnailSrc");
        defaultValue = attributes.getVariableString("defaultValue");
        placeholder = attributes.getVariableString("placeholder");

        Object obj = attributes.getAttributes().get("format");
        String val = (String) (!(obj instanceof String) ? null : obj);
        // A missing or non-String format becomes inline.
        format = val == null ? "inline" : val;
        // Same value as the card instance id TimePicker uses in onCreate, so the adapter's writes
        // and the initial write land on one state entry.
        cardId = attributes.getCardInstanceId();
    }

    public String getCardId() {
        return cardId;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFormat() {
        return format;
    }

    public String getLabel() {
        return label;
    }

    public String getMaximumValue() {
        return maximumValue;
    }

    public String getMinimumValue() {
        return minimumValue;
    }

    public String getName() {
        return name;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getThumbnailSrc() {
        return thumbnailSrc;
    }
}

/*
 * Captures a text input's settings from ComponentAttributes: string settings through
 * getVariableString, the card instance id, two line counts kept only as Double, and a length limit
 * accepted as any Number. The getters turn the stored boxes into ints with fallbacks. Absent
 * values therefore read as 1 line, 0 maximum lines and 0 maximum length.
 */
package com.torradex.actioncards.renderer.components.attributes;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class TextInputProps {

    private final String name;
    private final String cardInstanceId;
    private final String defaultValue;
    private final String thumbnailSrc;
    private final String placeholder;
    private final Double numberOfLines;
    private final Double maxNumberOfLines;
    private final Integer maxLength;

    public TextInputProps(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");

        this.defaultValue = attributes.getVariableString("defaultValue");
        this.thumbnailSrc = attributes.getVariableString("thumbnailSrc");
        this.placeholder = attributes.getVariableString("placeholder");
        this.name = attributes.getVariableString("name");
        this.cardInstanceId = attributes.getCardInstanceId();

        // Line counts stored as Integer or Long fail the Double check and become null, so they
        // read as the getter fallbacks.
        Object numberOfLinesObj = attributes.getAttributes().get("numberOfLines");
        this.numberOfLines = numberOfLinesObj instanceof Double ? (Double) numberOfLinesObj : null;

        Object maxNumberOfLinesObj = attributes.getAttributes().get("maxNumberOfLines");
        this.maxNumberOfLines = maxNumberOfLinesObj instanceof Double ? (Double) maxNumberOfLinesObj : null;

        // maxLength is kept when stored as any number and truncated to an int. Any other type
        // leaves it null.
        Object maxLengthObj = attributes.getAttributes().get("maxLength");
        this.maxLength = maxLengthObj instanceof Number ? Integer.valueOf(((Number) maxLengthObj).intValue()) : null;
    }

    public final String getCardInstanceId() {
        return cardInstanceId;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns 0 when maxLength was absent or not a number, so a stored 0 and a missing limit look
     * the same to callers.
     */
    public final int getMaxLength() {
        return maxLength != null ? maxLength.intValue() : 0;
    }

    public final int getMaxNumberOfLines() {
        return maxNumberOfLines != null ? (int) maxNumberOfLines.doubleValue() : 0;
    }

    public final String getName() {
        return name;
    }

    /**
     * Defaults to 1 line; a stored 3.9 truncates to 3.
     */
    public final int getNumberOfLines() {
        return numberOfLines != null ? (int) numberOfLines.doubleValue() : 1;
    }

    public final String getPlaceholder() {
        return placeholder;
    }

    public final String getThumbnailSrc() {
        return thumbnailSrc;
    }
}

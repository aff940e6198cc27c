/*
 * Builds a read-only view of a stepper's settings from a ComponentAttributes map. Three strings
 * come from getVariableString. Four numeric settings are kept only when the map holds them as
 * Double, and are null otherwise. The int getters truncate those Doubles and fill in fallbacks, so
 * callers get usable numbers even when settings are absent.
 */
package com.torradex.actioncards.renderer.components.attributes;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class StepperAttributes {

    private final String name;
    private final String label;
    private final String thumbnailSrc;
    private final Double defaultValue;
    private final Double minimumValue;
    private final Double maximumValue;
    private final Double stepValue;

    public StepperAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");

        this.name = attributes.getVariableString("name");
        this.label = attributes.getVariableString("label");
        this.thumbnailSrc = attributes.getVariableString("thumbnailSrc");

        // A value boxed as Integer or Long fails the instanceof Double check and is stored as
        // null, unlike maxLength in TextInputProps, which accepts any Number.
        Object minimumValueObj = attributes.getAttributes().get("minimumValue");
        minimumValue = minimumValueObj instanceof Double ? (Double) minimumValueObj : null;

        Object maximumValueObj = attributes.getAttributes().get("maximumValue");
        maximumValue = maximumValueObj instanceof Double ? (Double) maximumValueObj : null;

        Object stepValueObj = attributes.getAttributes().get("stepValue");
        stepValue = stepValueObj instanceof Double ? (Double) stepValueObj : null;

        Object defaultValueObj = attributes.getAttributes().get("defaultValue");
        defaultValue = defaultValueObj instanceof Double ? (Double) defaultValueObj : null;
    }

    /**
     * Returns the raw Double, or null when absent, so callers can tell a missing default from one
     * that truncates to 0.
     */
    public final Double getDefaultValueDouble() {
        return defaultValue;
    }

    /**
     * Falls back from defaultValue to minimumValue, then to 0. For example, no default and a
     * minimumValue of 2.7 gives 2, because the int cast truncates toward zero.
     */
    public final int getDefaultValue() {
        Integer value = minimumValue != null ? Integer.valueOf((int) minimumValue.doubleValue()) : null;
        return defaultValue != null ? (int) defaultValue.doubleValue() : (value != null ? value.intValue() : 0);
    }

    public final String getLabel() {
        return label;
    }

    /**
     * An absent maximum also yields 0, so with neither bound set both getMinimumValue and
     * getMaximumValue return 0.
     */
    public final int getMaximumValue() {
        return maximumValue != null ? (int) maximumValue.doubleValue() : 0;
    }

    public final int getMinimumValue() {
        return minimumValue != null ? (int) minimumValue.doubleValue() : 0;
    }

    public final String getName() {
        return name;
    }

    /**
     * The step falls back to 1 rather than 0, but a stored 0.5 still truncates to 0.
     */
    public final int getStepValue() {
        return stepValue != null ? (int) stepValue.doubleValue() : 1;
    }

    public final String getThumbnailSrc() {
        return thumbnailSrc;
    }
}

/*
 * Reads the form's defaultValues map from ComponentAttributes, substituting a new empty HashMap
 * when the entry is missing or not a HashMap, so getDefaultValues never returns null.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * Properties for Form component.
 */
@Keep
public final class FormAttributes {
    private final HashMap<String, String> defaultValues;

    public FormAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");

        Object variable = attributes.getAttributes().get("defaultValues");
        // A Map of another type is not accepted and also yields the empty map.
        HashMap<String, String> hashMap = variable instanceof HashMap ? (HashMap<String, String>) variable : null;
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        defaultValues = hashMap;
    }

    public HashMap<String, String> getDefaultValues() {
        return defaultValues;
    }
}

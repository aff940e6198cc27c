/*
 * Builds a dropdown's settings from ComponentAttributes at construction: text fields through
 * getVariableString, a format defaulting to inline, and an option list. The option list always
 * starts with the placeholder entry, followed by each complete entry of the raw values list in
 * order.
 */
package com.torradex.actioncards.renderer.components.attributes;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Map;

@Keep
public final class DropdownAttributes {
    private final String label;
    private final String name;
    private final String thumbnailSrc;
    private final String defaultValue;
    private final String placeholder;
    /**
     * Index 0 is always the placeholder with a null value; options from the attributes start at
     * index 1.
     */
    private final ArrayList<DropdownValue> values;
    private final String format;

    public DropdownAttributes(ComponentAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        label = attributes.getVariableString("label");
        name = attributes.getVariableString("name");
        thumbnailSrc = attributes.getVariableString("thumbnailSrc");
        defaultValue = attributes.getVariableString("defaultValue");
        placeholder = attributes.getVariableString("placeholder");
        values = new ArrayList<>();

        Object obj = attributes.getAttributes().get("format");
        String val = (String) (!(obj instanceof String) ? null : obj);
        // A missing or non-String format becomes inline.
        format = val == null ? "inline" : val;

        // Only an ArrayList is read; another type or a missing key leaves just the placeholder
        // entry.
        ArrayList<Map<String, String>> valuesAttributes = (ArrayList<Map<String, String>>)
                (!(attributes.getAttributes().get("values") instanceof ArrayList) ?
                        null : attributes.getAttributes().get("values"));

        // DropdownValue requires a non-null title, so a null placeholder fails here.
        values.add(new DropdownValue(placeholder, null));
        if (valuesAttributes != null) {
            for (Map<String, String> mapAttributes :
                    valuesAttributes) {
                String title = mapAttributes.get("title");
                String value = mapAttributes.get("value");
                // Entries missing title or value are skipped: [{title A, value a}, {title B}]
                // yields the placeholder then A.
                if (title != null && value != null) {
                    values.add(new DropdownValue(title, value));
                }
            }
        }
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

    public String getName() {
        return name;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getThumbnailSrc() {
        return thumbnailSrc;
    }

    public ArrayList<DropdownValue> getValues() {
        return values;
    }

    /**
     * One selectable option; in the list built above only the placeholder has a null value.
     */
    public final class DropdownValue {
        private final String title;
        private final String value;

        public DropdownValue(String title, String value) {
            Intrinsics.checkNotNullParameter(title, "title");
            this.title = title;
            this.value=value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

}

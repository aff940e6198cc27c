/*
 * Detects whether a Theme defines any style for secondary actions or buttons by scanning its
 * colour, typography and shape maps. hasSecondaryStyle ORs three checks, and all three rest on
 * isSecondaryAction, a whole-string pattern tested against map keys. A colour entry also needs a
 * non-empty value, while a typography entry needs only its key. The shape check adds exact-name
 * rules for its padding and shadow-offset groups.
 */
package app.style.model;

import com.torradex.actioncards.feed.data.model.Color;
import com.torradex.actioncards.feed.data.model.Theme;
import com.torradex.actioncards.feed.data.model.Typography;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class ThemeUtilsKt {
    public static final boolean hasColorValue(Color color) {
        Intrinsics.checkNotNullParameter(color, "<this>");
        // An empty colour string means no value; any non-empty text counts, whatever its format.
        return color.getColor().length() > 0;
    }

    public static final boolean isSecondaryAction(String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        // matches needs the whole key to fit: buttonHoverSecondary and actionSecondaryText pass,
        // while secondaryAction and ActionSecondary fail because the key must start with lowercase
        // action or button. The pattern is compiled anew on each call.
        return new Regex("(action|button).*Secondary.*").matches(s);
    }

    public static final boolean hasSecondaryStyle(Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "<this>");
        // Evaluates left to right and stops at the first true, so typography and shape are not
        // scanned once a colour matches.
        return hasSecondaryColor(theme.getColors()) ||
                hasSecondaryTypography(theme.getTypography()) ||
                hasSecondarySpacing(theme.getShape());
    }

    public static final boolean hasSecondaryColor(Map<String, ? extends Map<String, Color>> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        for (Map<String, Color> colors : map.values()) {
            for (Map.Entry<String, Color> entry : colors.entrySet()) {
                // Both tests must pass: a key such as buttonSecondaryBackground mapped to an empty
                // colour does not count.
                if (isSecondaryAction(entry.getKey()) && hasColorValue(entry.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean hasSecondarySpacing(Map<String, ? extends Map<String, ? extends Object>> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        // The pattern scan skips these four groups; they are checked below against exact names
        // only.
        List<String> nonSpacingKeys = CollectionsKt.listOf(new String[]{
                "equalPaddings",
                "equalShadowOffsets",
                "padding",
                "shadowOffsets"
        });
        for (Map.Entry<String, ? extends Map<String, ? extends Object>> entry : map.entrySet()) {
            String groupKey = entry.getKey();
            // Any other group passes on a matching key alone; for example, {radius:
            // {actionSecondary: 4}} returns true here.
            if (!nonSpacingKeys.contains(groupKey)) {
                for (String key : entry.getValue().keySet()) {
                    if (isSecondaryAction(key)) {
                        return true;
                    }
                }
            }
        }
        // Exact prefixes for the four special groups; a padding key such as
        // actionSecondaryLargeTop equals none of the built names, so no step finds it.
        List<String> types = CollectionsKt.listOf(new String[]{
                "actionSecondary",
                "buttonSecondary",
                "buttonActiveSecondary",
                "buttonHoverSecondary"
        });
        Map<String, ?> equalShadowOffsets = map.get("equalShadowOffsets");
        if (equalShadowOffsets != null) {
            for (Map.Entry<String, ?> entry : equalShadowOffsets.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                for (String element : types) {
                    if (key.equals(element)) {
                        // Only a real Boolean true passes; a string "true" or a number does not.
                        if (Intrinsics.areEqual(value instanceof Boolean ? (Boolean) value : null, Boolean.TRUE)) {
                            return true;
                        }
                        // Fallback: Check individual properties from shadowOffsets
                        Map<String, ?> shadowOffsets = map.get("shadowOffsets");
                        // map.get returns null both for a missing key and for a key stored with
                        // null, so either case skips this return.
                        if ((shadowOffsets != null ? shadowOffsets.get(element + "XAxis") : null) != null) {
                            return true;
                        }
                        shadowOffsets = map.get("shadowOffsets");
                        if ((shadowOffsets != null ? shadowOffsets.get(element + "YAxis") : null) != null) {
                            return true;
                        }
                    }
                }
            }
        }
        Map<String, ?> equalPaddings = map.get("equalPaddings");
        if (equalPaddings != null) {
            for (Map.Entry<String, ?> entry : equalPaddings.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                for (String element : types) {
                    if (key.equals(element)) {
                        if (Intrinsics.areEqual(value instanceof Boolean ? (Boolean) value : null, Boolean.TRUE)) {
                            return true;
                        }
                        // Fallback: Check individual properties from padding
                        Map<String, ?> padding = map.get("padding");
                        // Any one of the four sides with a non-null value is enough.
                        if ((padding != null ? padding.get(element + "Top") : null) != null) {
                            return true;
                        }
                        padding = map.get("padding");
                        if ((padding != null ? padding.get(element + "Right") : null) != null) {
                            return true;
                        }
                        padding = map.get("padding");
                        if ((padding != null ? padding.get(element + "Bottom") : null) != null) {
                            return true;
                        }
                        padding = map.get("padding");
                        if ((padding != null ? padding.get(element + "Left") : null) != null) {
                            return true;
                        }
                    }
                }
            }
        }
        // Unlike the fallbacks above, these loops return on the key alone, even when its value is
        // null; for example, {padding: {buttonSecondaryTop: 8}} is true here without any
        // equalPaddings entry.
        Map<String, ?> padding = map.get("padding");
        if (padding != null) {
            for (Map.Entry<String, ?> entry : padding.entrySet()) {
                String key = entry.getKey();
                for (String element : types) {
                    if (Intrinsics.areEqual(key, element + "Top")) {
                        return true;
                    }
                    if (Intrinsics.areEqual(key, element + "Right")) {
                        return true;
                    }
                    if (Intrinsics.areEqual(key, element + "Bottom")) {
                        return true;
                    }
                    if (Intrinsics.areEqual(key, element + "Left")) {
                        return true;
                    }
                }
            }
        }
        Map<String, ?> shadowOffsets = map.get("shadowOffsets");
        if (shadowOffsets != null) {
            for (Map.Entry<String, ?> entry : shadowOffsets.entrySet()) {
                String key = entry.getKey();
                for (String element : types) {
                    if (Intrinsics.areEqual(key, element + "XAxis")) {
                        return true;
                    }
                    if (Intrinsics.areEqual(key, element + "YAxis")) {
                        return true;
                    }
                }
            }
        }

        // Reached only when no group yields a secondary key; for example, {equalPaddings:
        // {buttonSecondary: false}} with no padding or shadowOffsets group returns false.
        return false;
    }

    public static final boolean hasSecondaryTypography(Map<String, Typography> map) {
        Intrinsics.checkNotNullParameter(map, "<this>");
        for (Map.Entry<String, Typography> entry : map.entrySet()) {
            // Only keys are checked; the Typography value itself is never inspected.
            if (isSecondaryAction(entry.getKey())) {
                return true;
            }
        }
        return false;
    }
}

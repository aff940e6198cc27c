package com.torradex.actioncards.sdk;

import androidx.annotation.Keep;

import kotlin.NoWhenBranchMatchedException;

/**
 * Font style for text elements
 *
 * @property Italic Italic style
 * @property None No italic style
 */
@Keep
public enum AACFontStyle {
    Italic,
    None;

    /**
     * None maps to "normal", not "none". The default branch cannot be reached with these two
     * constants.
     */
    @Override
    public String toString() {
        switch (this) {
            case Italic:
                return "italic";
            case None:
                return "normal";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

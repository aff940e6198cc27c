/*
 * Value type for a divider row in a modal list, carrying an optional colour that
 * ModalActionAdapter applies only when it is non-null.
 */
package com.torradex.actioncards.feed.ui.common;

import kotlin.jvm.internal.Intrinsics;

public final class ModalSeparator extends ModalItem {
    /**
     * A boxed Integer so that null can mean no colour override.
     */
    private final Integer dividerColor;

    public ModalSeparator(Integer dividerColor) {
        this.dividerColor = dividerColor;
    }

    public final Integer getDividerColor() {
        return this.dividerColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ModalSeparator)) {
            return false;
        } else {
            ModalSeparator other = (ModalSeparator)o;
            return Intrinsics.areEqual(this.dividerColor, other.dividerColor);
        }
    }

    @Override
    public int hashCode() {
        Integer color = this.dividerColor;
        // A null colour hashes to 0, which stays consistent with equals, where two null colours
        // compare equal.
        return color == null ? 0 : color.hashCode();
    }

    @Override
    public String toString() {
        return "ModalSeparator(sheetItemDividerColor=" + this.dividerColor + ")";
    }
}

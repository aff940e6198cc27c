/*
 * Immutable value type for one tappable row in a modal list, holding an icon resource id, a label
 * and a no-argument callback. As a ModalItem it can sit beside ModalSeparator entries in the flat
 * list built by ModalActionGroups, and ModalActionAdapter invokes the callback when its row is
 * clicked.
 */
package com.torradex.actioncards.feed.ui.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ModalAction extends ModalItem {
    private final int iconDrawable;
    private final String text;
    private final Function0<Unit> action;

    public ModalAction(int iconDrawable, String text, Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(action, "action");
        this.iconDrawable = iconDrawable;
        this.text = text;
        this.action = action;
    }

    public final Function0<Unit> getAction() {
        return this.action;
    }

    public final int getIconDrawable() {
        return this.iconDrawable;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ModalAction)) {
            return false;
        } else {
            ModalAction other = (ModalAction)o;
            if (this.iconDrawable != other.iconDrawable) {
                return false;
            } else if (!Intrinsics.areEqual(this.text, other.text)) {
                return false;
            } else {
                // The callback takes part in equality, so two rows with the same icon and text but
                // different callback objects are unequal unless the callback's own equals says
                // otherwise.
                return Intrinsics.areEqual(this.action, other.action);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares with the usual 31 multiplier, which
        // keeps hashCode consistent with equals.
        return (Integer.hashCode(this.iconDrawable) * 31 + this.text.hashCode()) * 31 + this.action.hashCode();
    }

    @Override
    public String toString() {
        return "ModalAction(iconDrawable=" + this.iconDrawable + ", text=" + this.text + ", action=" + this.action + ")";
    }
}

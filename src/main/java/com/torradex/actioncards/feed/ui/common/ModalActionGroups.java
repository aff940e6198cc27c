/*
 * Flattens a list of ActionGroups into one ordered list of ModalItems in the constructor, group by
 * group, then serves the count and positional lookups the adapter needs. Equality, hashing and
 * toString use the original group list rather than the flattened items.
 */
package com.torradex.actioncards.feed.ui.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

// Flattens the action groups into a single list of modal items
public final class ModalActionGroups {
    private final List<ModalItem> modalActions;
    private final ArrayList<ActionGroup> modalActionGroups;

    public ModalActionGroups(ArrayList<ActionGroup> modalActionGroups) {
        Intrinsics.checkNotNullParameter(modalActionGroups, "modalActionGroups");
        this.modalActionGroups = modalActionGroups;

        ArrayList<ModalItem> items = new ArrayList<>();
        Iterator<ActionGroup> iterator = modalActionGroups.iterator();

        while(iterator.hasNext()) {
            ActionGroup group = iterator.next();
            // Each group's items are appended in their own order after the previous group's. An
            // empty group adds nothing, and a group's separators keep their relative place.
            CollectionsKt.addAll(items, group.getActions());
        }

        this.modalActions = items;
    }

    public final int getCount() {
        return this.modalActions.size();
    }

    public final ModalItem getAction(int position) {
        return this.modalActions.get(position);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ModalActionGroups)) {
            return false;
        } else {
            ModalActionGroups other = (ModalActionGroups)o;
            // Only the source groups are compared, since the flattened list is derived entirely
            // from them.
            return Intrinsics.areEqual(this.modalActionGroups, other.modalActionGroups);
        }
    }

    @Override
    public int hashCode() {
        return this.modalActionGroups.hashCode();
    }

    @Override
    public String toString() {
        return "ModalActionGroups(modalActionGroups=" + this.modalActionGroups + ")";
    }
}

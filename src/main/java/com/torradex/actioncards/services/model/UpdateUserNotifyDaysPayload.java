/*
 * Keeps a final reference to a map from string keys to lists of UpdateUserNotifyTimesPayload, is
 * marked for Moshi adapter generation, and compares by that map.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class UpdateUserNotifyDaysPayload {
    private final Map<String, List<UpdateUserNotifyTimesPayload>> notifyDays;

    public UpdateUserNotifyDaysPayload(Map<String, ? extends List<UpdateUserNotifyTimesPayload>> notifyDays) {
        Intrinsics.checkNotNullParameter(notifyDays, "notifyDays");
        // The wildcard-typed map is cast to the stored type without copying. Because of erasure
        // the cast is unchecked, and later changes to the caller's map show through this object.
        this.notifyDays = (Map<String, List<UpdateUserNotifyTimesPayload>>) notifyDays;
    }

    public final Map<String, List<UpdateUserNotifyTimesPayload>> getNotifyDays() {
        return notifyDays;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateUserNotifyDaysPayload)) return false;

        UpdateUserNotifyDaysPayload payload = (UpdateUserNotifyDaysPayload) o;

        if (!Intrinsics.areEqual(notifyDays, payload.notifyDays)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: both depend only on the map, whose hashCode and equals are defined by
        // its entries.
        return notifyDays.hashCode();
    }

    @Override
    public String toString() {
        return "UpdateUserNotifyDaysPayload(" + "notifyDays=" + notifyDays + ')';
    }
}

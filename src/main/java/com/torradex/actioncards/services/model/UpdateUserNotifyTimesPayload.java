/*
 * Holds a pair of nonnull strings named from and to, is marked for Moshi adapter generation, and
 * bases equality and hashing on both fields.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class UpdateUserNotifyTimesPayload {

    private final String from;
    private final String to;

    public UpdateUserNotifyTimesPayload(String from, String to) {
        // Nulls are rejected at construction, which is why hashCode can call from.hashCode() and
        // to.hashCode() without checks.
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        this.from = from;
        this.to = to;
    }

    public final String getFrom() {
        return from;
    }

    public final String getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateUserNotifyTimesPayload)) return false;

        UpdateUserNotifyTimesPayload payload = (UpdateUserNotifyTimesPayload) o;

        if (!Intrinsics.areEqual(from, payload.from)) return false;
        if (!Intrinsics.areEqual(to, payload.to)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: from "a" and to "b" give 31 * 97 + 98 = 3105.
        int result = from.hashCode();
        result = 31 * result + to.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UpdateUserNotifyTimesPayload("
                + "from=" + from + ", "
                + "to=" + to + ')';
    }
}

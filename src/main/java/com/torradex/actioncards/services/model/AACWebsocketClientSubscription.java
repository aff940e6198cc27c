/*
 * Immutable value that names one subscription by a stream container id and a subscription id, with
 * optional filters. The annotation asks Moshi to use a generated adapter, and equals, hashCode and
 * toString cover all three fields, so two subscriptions with the same ids but different filters
 * are not equal.
 */
package com.torradex.actioncards.services.model;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

import meltevex.AACFilter;

@JsonClass(generateAdapter = true)
public final class AACWebsocketClientSubscription {
    private final AACFilter filters;

    private final String streamContainerId;
    private final String subscriptionId;

    /**
     * Both ids must be non-null, but filters may be null and is then stored as null.
     */
    public AACWebsocketClientSubscription(String streamContainerId, String subscriptionId, AACFilter filters) {
        Intrinsics.checkNotNullParameter(streamContainerId, "streamContainerId");
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        this.streamContainerId = streamContainerId;
        this.subscriptionId = subscriptionId;
        this.filters = filters;
    }

    public final AACFilter getFilters() {
        return this.filters;
    }

    public final String getStreamContainerId() {
        return this.streamContainerId;
    }

    public final String getSubscriptionId() {
        return this.subscriptionId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AACWebsocketClientSubscription)) {
            return false;
        }
        AACWebsocketClientSubscription other = (AACWebsocketClientSubscription) obj;
        if (!Intrinsics.areEqual(this.streamContainerId, other.streamContainerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriptionId, other.subscriptionId)) {
            return false;
        }
        // areEqual treats two null filters as equal, so subscriptions without filters compare by
        // their ids alone.
        return Intrinsics.areEqual(this.filters, other.filters);
    }

    public int hashCode() {
        // Uses the usual 31-multiplier chain: for id hashes a and b it computes (a*31 + b)*31 and
        // then adds the filters hash, or 0 when filters is null, so a null filter never throws
        // here.
        int hashCode = ((this.streamContainerId.hashCode() * 31) + this.subscriptionId.hashCode()) * 31;
        AACFilter filters = this.filters;
        return hashCode + (filters == null ? 0 : filters.hashCode());
    }

    public String toString() {
        return "AACWebsocketClientSubscription(streamContainerId=" + this.streamContainerId + ", subscriptionId=" + this.subscriptionId + ", filters=" + this.filters + ')';
    }
}

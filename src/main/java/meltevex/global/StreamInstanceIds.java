/*
 * Immutable value naming one stream instance by container id, instance id and an optional list of
 * card filters. equals, hashCode and toString all cover the three fields. Two instances with equal
 * ids and equal filter lists, or both filters null, therefore compare equal and hash alike.
 */
package meltevex.global;

import java.util.List;

import app.card.CardFilter;

public final class StreamInstanceIds {
    private final String containerId;
    private final List<CardFilter> filter;
    private final String instanceId;

    public StreamInstanceIds(String containerId, String instanceId, List<CardFilter> filter) {
        // Both ids must be non-null, and the Kotlin intrinsic throws on null; filter is not
        // checked and may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(containerId, "containerId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        this.containerId = containerId;
        this.instanceId = instanceId;
        this.filter = filter;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamInstanceIds)) {
            return false;
        }
        StreamInstanceIds streamInstanceIds = (StreamInstanceIds) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.containerId, streamInstanceIds.containerId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.instanceId, streamInstanceIds.instanceId)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.filter, streamInstanceIds.filter)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        int result = this.containerId.hashCode();
        // Uses the usual 31-multiplier combination: for a containerId hash of 2, an instanceId
        // hash of 3 and a null filter, the result is (2*31+3)*31+0 = 2015; int overflow simply
        // wraps.
        int result2 = ((result * 31) + this.instanceId.hashCode()) * 31;
        List<CardFilter> list = this.filter;
        return result2 + (list == null ? 0 : list.hashCode());
    }

    @Override // java.lang.Object
    public String toString() {
        String str = this.containerId;
        String str2 = this.instanceId;
        List<CardFilter> list = this.filter;
        return "StreamInstanceIds(containerId=" + str + ", instanceId=" + str2 + ", filter=" + list + ")";
    }

    public final String getContainerId() {
        return this.containerId;
    }

    public final List<CardFilter> getFilter() {
        return this.filter;
    }

    public final String getInstanceId() {
        return this.instanceId;
    }
}

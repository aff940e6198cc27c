/*
 * Immutable value holding an event's name, lifecycleId and integer version, compared and hashed by
 * all three fields. It is converted to and from JSON by AACProcessedEventJsonAdapter, which only
 * constructs it with non-null strings.
 */
package com.torradex.actioncards.sdk.events;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class AACProcessedEvent {
    private final java.lang.String name;
    private final java.lang.String lifecycleId;
    private final int version;
    
    public AACProcessedEvent(java.lang.String name, java.lang.String lifecycleId, int version) {
        super();
        this.name = name;
        this.lifecycleId = lifecycleId;
        this.version = version;
    }
    
    public final java.lang.String getLifecycleId() {
        return lifecycleId;
    }
    
    public final int getVersion() {
        return version;
    }
    
    public final java.lang.String getName() {
        return name;
    }
    
    @java.lang.Override()
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AACProcessedEvent)) {
            return false;
        }
        AACProcessedEvent event = (AACProcessedEvent) o;
        // Intrinsics.areEqual compares with equals and treats two nulls as equal, so this
        // comparison accepts null fields.
        if (!Intrinsics.areEqual(name, event.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(lifecycleId, event.lifecycleId)) {
            return false;
        }
        // The primitive version is compared with == after both strings match.
        return version == event.version;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // Uses the usual 31-multiplier combination, and Integer.hashCode(version) is version
        // itself. So with version 2 the result is (name.hashCode() * 31 + lifecycleId.hashCode())
        // * 31 + 2. Objects equal under equals therefore get equal hashes.
        return (name.hashCode() * 31 + lifecycleId.hashCode()) * 31 + Integer.hashCode(version);
    }
    
    @java.lang.Override()
    public java.lang.String toString() {
        return "AACProcessedEvent(name=" + name + ", lifecycleId=" + lifecycleId + ", version=" + version + ")";
    }
}

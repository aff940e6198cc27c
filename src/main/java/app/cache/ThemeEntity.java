/*
 * Holds one cached theme: the stream container id it belongs to, an optional theme payload and an
 * etag, with value-based equality, hashing and a readable string form. The constructor requires
 * the container id and the etag to be non-null; only the theme may be null.
 */
package app.cache;

import com.torradex.actioncards.feed.data.model.ThemePayload;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeEntity {
    private final String streamContainerId;

    private final ThemePayload theme;

    private final String eTag;

    public ThemeEntity(final String streamContainerId, final ThemePayload theme,
            final String eTag) {
        // Both checks throw when given null, so every instance has a non-null container id and
        // etag, which hashCode relies on.
        Intrinsics.checkNotNullParameter(streamContainerId, "streamContainerId");
        Intrinsics.checkNotNullParameter(eTag, "eTag");
        this.streamContainerId = streamContainerId;
        this.theme = theme;
        this.eTag = eTag;
    }

    public final String getETag() {
        return eTag;
    }

    public final String getStreamContainerId() {
        return streamContainerId;
    }

    public final ThemePayload getTheme() {
        return theme;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThemeEntity)) {
            return false;
        }
        ThemeEntity other = (ThemeEntity) o;
        if (!Intrinsics.areEqual(streamContainerId, other.streamContainerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(theme, other.theme)) {
            return false;
        }
        if (!Intrinsics.areEqual(eTag, other.eTag)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (id * 31 + theme) * 31 + etag, with a null theme counting as 0;
        // for example, an id hash of 2, a null theme and an etag hash of 5 give (62 + 0) * 31 + 5
        // = 1927.
        int result = streamContainerId.hashCode() * 31;
        return (result + (theme == null ? 0 : theme.hashCode())) * 31 + eTag.hashCode();
    }

    @Override
    public String toString() {
        return "ThemeEntity(streamContainerId=" + streamContainerId + ", theme=" + theme + ", eTag=" + eTag + ")";
    }
}

package app.cache;

import com.torradex.actioncards.feed.data.model.ThemePayload;

import am.m_2;

/**
 * Holds one theme row. Equality and hashing cover all three fields.
 */
public final class ThemeEntity {
    private final String streamContainerId;

    private final ThemePayload theme;

    private final String eTag;

    public ThemeEntity(final String streamContainerId, final ThemePayload theme,
            final String eTag) {
        m_2.h(streamContainerId, "streamContainerId");
        m_2.h(eTag, "eTag");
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
        if (!m_2.c(streamContainerId, other.streamContainerId)) {
            return false;
        }
        if (!m_2.c(theme, other.theme)) {
            return false;
        }
        if (!m_2.c(eTag, other.eTag)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 pattern over the same fields as equals, with a null theme
        // contributing 0. streamContainerId and eTag are dereferenced directly, so both must be
        // non-null here.
        int result = streamContainerId.hashCode() * 31;
        return (result + (theme == null ? 0 : theme.hashCode())) * 31 + eTag.hashCode();
    }

    @Override
    public String toString() {
        return "ThemeEntity(streamContainerId=" + streamContainerId + ", theme=" + theme + ", eTag=" + eTag + ")";
    }
}

package app.cache;

import com.torradex.actioncards.sdk.AACUserMetricsContainer;

import java.util.List;

import jk.h_2;
import jk.u_2;
import jk.y_2;

import am.m_2;

public final class UserMetricsContainerConverter {
    private final u_2 buildMoshi() {
        return new u_2.b_2().d();
    }

    /**
     * Builds a new adapter on every call instead of using the field. Null data returns null, not
     * an empty list.
     */
    public final List<AACUserMetricsContainer> fromJson(String data) {
        final u_2 moshi = buildMoshi();
        final h_2<List<AACUserMetricsContainer>> listAdapter = moshi.d(y_2.j(List.class, AACUserMetricsContainer.class));
        m_2.g(listAdapter, "moshi.adapter(Types.newP\u2026csContainer::class.java))");
        return data != null ? listAdapter.b(data) : null;
    }

    private final h_2<List<AACUserMetricsContainer>> listAdapter;

    public UserMetricsContainerConverter() {
        u_2 moshi = buildMoshi();
        h_2<List<AACUserMetricsContainer>> adapter = moshi.d(y_2.j(List.class, AACUserMetricsContainer.class));
        m_2.g(adapter, "moshi.adapter(Types.newP\u2026csContainer::class.java))");
        listAdapter = adapter;
    }

    /**
     * Uses the adapter built once in the constructor.
     */
    public final String toJson(List<AACUserMetricsContainer> list) {
        m_2.h(list, "list");

        return listAdapter.h(list);
    }
}

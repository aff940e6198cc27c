/*
 * Converts lists of AACUserMetricsContainer to and from JSON text with Moshi. toJson uses a list
 * adapter built once in the constructor, while fromJson builds a fresh Moshi instance and adapter
 * on each call. Null input text yields null, and read failures surface as an unchecked
 * JsonDataException.
 */
package app.cache;

import com.torradex.actioncards.sdk.AACUserMetricsContainer;

import java.io.IOException;
import java.util.List;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import kotlin.jvm.internal.Intrinsics;

public final class UserMetricsContainerConverter {
    private final Moshi buildMoshi() {
        return new Moshi.Builder().build();
    }

    /**
     * A null string returns null without parsing; an IOException from the adapter is rethrown
     * wrapped in JsonDataException, so callers need no checked-exception handling.
     */
    public final List<AACUserMetricsContainer> fromJson(String data) {
        final Moshi moshi = buildMoshi();
        final JsonAdapter<List<AACUserMetricsContainer>> listAdapter = moshi.adapter(Types.newParameterizedType(List.class, AACUserMetricsContainer.class));
        Intrinsics.checkNotNullExpressionValue(listAdapter, "moshi.adapter(Types.newP\u2026csContainer::class.java))");
        try {
        return data != null ? listAdapter.fromJson(data) : null;
        } catch (IOException e) {
            throw new JsonDataException(e);
        }
    }

    /**
     * Adapter for List<AACUserMetricsContainer>, shared by every toJson call.
     */
    private final JsonAdapter<List<AACUserMetricsContainer>> listAdapter;

    public UserMetricsContainerConverter() {
        Moshi moshi = buildMoshi();
        JsonAdapter<List<AACUserMetricsContainer>> adapter = moshi.adapter(Types.newParameterizedType(List.class, AACUserMetricsContainer.class));
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP\u2026csContainer::class.java))");
        listAdapter = adapter;
    }

    public final String toJson(List<AACUserMetricsContainer> list) {
        // A null list is rejected here, so toJson never serializes null.
        Intrinsics.checkNotNullParameter(list, "list");

        return listAdapter.toJson(list);
    }
}

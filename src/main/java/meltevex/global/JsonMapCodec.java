/*
 * Converts between JSON text and string-keyed maps using two Moshi adapters built from separate
 * Moshi instances that register the same SingleToArray factory. Methods that check for null return
 * null for null input; toStringMapJson has no such check and hands its argument to the adapter as
 * is.
 */
package meltevex.global;

import com.torradex.actioncards.feed.lib.SingleToArray;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public final class JsonMapCodec {
    private final JsonAdapter<Map<String, String>> stringMapAdapter;
    private final JsonAdapter<Map<String, Object>> objectMapAdapter;

    public JsonMapCodec() {
        JsonAdapter.Factory factory = SingleToArray.SingleToArrayJsonAdapter.FACTORY;
        Moshi stringMapMoshi = new Moshi.Builder().add(factory).build();
        // The adapter is requested for the raw Map.class; the Map<String, String> type is an
        // unchecked assignment and is not checked during decoding.
        JsonAdapter<Map<String, String>> stringMapAdapter = stringMapMoshi.adapter((Type) Map.class);
        this.stringMapAdapter = stringMapAdapter;

        Moshi objectMapMoshi = new Moshi.Builder().add(factory).build();
        JsonAdapter<Map<String, Object>> objectMapAdapter = objectMapMoshi.adapter((Type) Map.class);
        this.objectMapAdapter = objectMapAdapter;
    }

    public final String toJson(Map<String, ? extends Object> value) {
        if (value != null) {
            return objectMapAdapter.toJson((Map<String, Object>) value);
        }
        return null;
    }

    public final Map<String, String> fromStringMap(String value) throws IOException {
        if (value != null) {
            // Malformed JSON surfaces as an IOException from fromJson.
            return stringMapAdapter.fromJson(value);
        }
        return null;
    }

    public final String toStringMapJson(Map<String, String> value) {
        return stringMapAdapter.toJson(value);
    }

    public final Map<String, Object> fromObjectMap(String value) throws IOException {
        if (value != null) {
            return objectMapAdapter.fromJson(value);
        }
        return null;
    }
}

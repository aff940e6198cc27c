package stubs;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Part of the stand-in for the platform server that the SDK talks to: JSON reading and writing
 * (Moshi), and the bearer tokens (JWT) that the server answers by.
 */
final class Json {
    private static final JsonAdapter<Object> ADAPTER = new Moshi.Builder().build().adapter(Object.class);

    private Json() {
    }

    static Object parse(String text) {
        try {
            return whole(ADAPTER.fromJson(text));
        } catch (IOException e) {
            throw new IllegalArgumentException("bad JSON: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(String text) {
        Object value = parse(text);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("a JSON object was expected");
        }
        return (Map<String, Object>) value;
    }

    static String write(Object value) {
        return ADAPTER.toJson(value);
    }

    /** A JSON object with the given keys and values, in that order. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The value at a dotted path such as "metadata.priority", or null. */
    static Object at(Object json, String path) {
        for (String key : path.split("\\.")) {
            if (!(json instanceof Map)) {
                return null;
            }
            json = ((Map<?, ?>) json).get(key);
        }
        return json;
    }

    /** Moshi reads every number as a double; whole ones become longs, so 5 is written back as 5. */
    private static Object whole(Object json) {
        return copy(json, leaf -> leaf instanceof Double && (Double) leaf == Math.rint((Double) leaf)
                && Math.abs((Double) leaf) < 1e15 ? (Object) ((Double) leaf).longValue() : leaf);
    }

    /** A deep copy of JSON objects and arrays, with each other value passed through leaf. */
    static Object copy(Object json, UnaryOperator<Object> leaf) {
        if (json instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) json).forEach((k, v) -> map.put((String) k, copy(v, leaf)));
            return map;
        }
        if (json instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) json).forEach(v -> list.add(copy(v, leaf)));
            return list;
        }
        return leaf.apply(json);
    }

    /**
     * The claims of a JWT whose exp (seconds) lies in the future, else null. The signature is not
     * checked: the tokens of tests and the example are unsigned ("alg":"none").
     */
    static Map<String, Object> liveClaims(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            Map<String, Object> claims = object(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            Object exp = claims.get("exp");
            boolean live = exp instanceof Number && ((Number) exp).longValue() > System.currentTimeMillis() / 1000;
            return live ? claims : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user id, read as the SDK's JwtDecoder does: a claim whose name ends in "_sub", else "sub". */
    static String user(Map<String, Object> claims) {
        for (Map.Entry<String, Object> claim : claims.entrySet()) {
            if (claim.getKey().endsWith("_sub") && claim.getValue() instanceof String) {
                return (String) claim.getValue();
            }
        }
        Object sub = claims.get("sub");
        return sub instanceof String ? (String) sub : "";
    }

    /** The user of an "Authorization: Bearer <JWT>" header whose token is live, else null. */
    static String userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Map<String, Object> claims = liveClaims(authorization.substring("Bearer ".length()).trim());
        return claims == null ? null : user(claims);
    }
}

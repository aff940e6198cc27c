/*
 * Extracts a user identifier from a JWT string. splitJwt splits the token on dots and URL-safe
 * Base64-decodes the first two segments. getClaim parses the decoded second segment into a
 * DecodedJWT and prefers its atomic subject, then its subject, falling back to an empty string.
 */
package meltevex.global;

import android.util.Base64;

import com.torradex.actioncards.analytics.model.DecodedJWT;

import java.nio.charset.Charset;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class JwtDecoder {
    private final String decodeSegment(String strEncoded) {
        byte[] decodeBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        Intrinsics.checkNotNullExpressionValue(decodeBytes, "decode(strEncoded, Base64.URL_SAFE)");
        return new String(decodeBytes, Charset.defaultCharset());
    }

    public final Pair<String, String> splitJwt(String jwt) {
        Intrinsics.checkNotNullParameter(jwt, "jwt");
        // A token such as aaa.bbb.ccc gives header decode(aaa) and body decode(bbb); the third
        // segment is never read, and a token without a dot throws ArrayIndexOutOfBoundsException
        // at array[1].
        List<String> parts = StringsKt.split(jwt, new String[]{"."}, false, 0);
        String[] array = parts.toArray(new String[0]);

        String header = decodeSegment(array[0]);
        String body = decodeSegment(array[1]);

        return new Pair<>(header, body);
    }

    /**
     * The user a token is for (see getClaim).
     */
    public final String userIdFromToken(String jwt) {
        return getClaim(jwt);
    }

    public final String getClaim(String jwt) {
        Intrinsics.checkNotNullParameter(jwt, "jwt");
        // An empty token skips parsing and returns the empty string below.
        if (!(jwt.length() == 0)) {
            Pair<String, String> parts = splitJwt(jwt);

            DecodedJWT decodedJWT = DecodedJWT.Companion.parse(parts.getSecond());

            String atomicSub;
            if ((decodedJWT != null && ((atomicSub = decodedJWT.getAtomicSub()) != null))) {
                return atomicSub;
            }
            String sub;
            if ((decodedJWT != null && ((sub = decodedJWT.getSub()) != null))) {
                return sub;
            }
        }

        return "";
    }
}

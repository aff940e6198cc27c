/*
 * Rejects a null token, then stores it as the shared MELTEVEXGlobal instance's auth token.
 */
package meltevex.global;

import kotlin.jvm.internal.Intrinsics;

public final class AuthTokenUpdater {
    public final void saveAuthToken(final String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        MELTEVEXGlobal.Companion.getInstance().setAuthToken(token);
    }
}

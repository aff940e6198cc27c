/*
 * An InterruptedIOException whose message is always the fixed text "No Internet Connection".
 */
package meltevex.global;

import java.io.InterruptedIOException;

public final class NoInternetException extends InterruptedIOException {
    @Override // java.lang.Throwable
    public String getMessage() {
        return "No Internet Connection";
    }
}

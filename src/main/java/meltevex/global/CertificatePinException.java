/*
 * An IOException subtype for rejected certificate pinning; the constructor fails on a null
 * message, and getMessage returns the stored message.
 */
package meltevex.global;

import java.io.InterruptedIOException;

import kotlin.jvm.internal.Intrinsics;

public final class CertificatePinException extends InterruptedIOException {
    private final String message;

    public CertificatePinException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}

package in;

import java.security.cert.X509Certificate;

/** Finds the CA certificate that issued and signed a certificate. */
public interface IssuerLookup {
    /** Returns the trusted CA certificate that signed {@code cert}, or null if there is none. */
    X509Certificate findIssuer(X509Certificate cert);
}

package in;

import kotlin.jvm.internal.Intrinsics;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * An [IssuerLookup] backed by a fixed selection of CA certificates.
 * A certificate's issuer is found by matching its issuer name against the
 * subject names of the CA certificates and verifying its signature with the
 * candidate's public key; the first candidate that verifies is returned.
 */
public final class CaIssuerLookup implements IssuerLookup {
    /**
     * Keyed by CA subject name, which is the issuer name carried by certificates that CA signed.
     * Each key holds a set because several CAs may share one subject.
     */
    private final Map<X500Principal, Set<X509Certificate>> certificatesByIssuer;

    public CaIssuerLookup(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");

        Map<X500Principal, Set<X509Certificate>> mut = new LinkedHashMap<>();
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subject, "caCert.subjectX500Principal");

            Set<X509Certificate> certs = mut.get(subject);
            if (certs == null) {
                certs = new LinkedHashSet<>();
                mut.put(subject, certs);
            }

            // Equal certificates are stored once. Insertion order fixes the order in which
            // candidates are tried.
            certs.add(caCert);
        }

        // An empty array gives an empty map, so findIssuer always returns null.
        this.certificatesByIssuer = mut;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");

        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> issuerCerts = this.certificatesByIssuer.get(issuer);
        // No CA has this subject name, so there is no candidate to verify.
        if (issuerCerts == null) {
            return null;
        }

        for (X509Certificate issuerCert : issuerCerts) {
            try {
                // A key that fails verification throws. The exception is dropped and the next
                // candidate with the same name is tried.
                cert.verify(issuerCert.getPublicKey());
                return issuerCert;
            } catch (Exception e) {
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }

        return (
            that instanceof CaIssuerLookup &&
            Intrinsics.areEqual(((CaIssuerLookup) that).certificatesByIssuer, this.certificatesByIssuer)
        );
    }

    @Override
    public int hashCode() {
        return certificatesByIssuer.hashCode();
    }
}

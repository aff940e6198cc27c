/*
 * Enforces per-request certificate pinning in an OkHttp chain, driven by the disposition the
 * configured network request handler returns for the request URL. With no handler or a null
 * disposition the request proceeds unchanged. Otherwise the disposition must carry a non-empty pin
 * set, a handshake must be available, and the peer certificates must match a pin before the
 * request proceeds.
 */
package meltevex.global;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.identity.Disposition;
import app.identity.NetworkRequestHandler;
import app.identity.Pin;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import logging.Logger;
import okhttp3.CertificatePinner;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CertificatePinningInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        NetworkRequestHandler handler = MELTEVEXGlobal.Companion.getInstance().getSdkConfig();
        Disposition disposition = handler != null ?
                handler.getDisposition(chain.request().url().toString()) :
                null;
        if (disposition != null) {
            // Any disposition type other than AllowWithCertificatePins ends the request with
            // NoWhenBranchMatchedException instead of proceeding.
            if (!(disposition instanceof Disposition.AllowWithCertificatePins)) {
                throw new NoWhenBranchMatchedException();
            }
            Logger.log("Request will be allowed if it passes certificate pinning");
            Disposition.AllowWithCertificatePins pinning = (Disposition.AllowWithCertificatePins) disposition;
            if (pinning.getPins().isEmpty()) {
                Logger.log("Request will be rejected as no certificate pins were provided.");
                throw new CertificatePinException("A disposition of AllowWithCertificatePins was specified, but an empty set of pins was provided.");
            }
            Connection connection = chain.connection();
            Handshake handshake = connection != null ? connection.handshake() : null;
            // Pins are checked against the certificates from the connection's handshake, so a null
            // connection or handshake rejects the request.
            if (handshake == null) {
                throw new CertificatePinException("Certificate pins for network request could not be verified as the handshake was not returned.");
            }

            String host = request.url().host();

            CertificatePinner.Builder builder = new CertificatePinner.Builder();
            Iterable<Pin> pins = pinning.getPins();
            // collectionSizeOrDefault sizes the list from the pins when they form a Collection,
            // else starts at capacity 10; each hash gets the sha256/ prefix CertificatePinner
            // expects, so hash X becomes sha256/X.
            List<String> hashes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pins, 10));
            Iterator<Pin> iterator = pins.iterator();
            while (iterator.hasNext()) {
                Pin pin = iterator.next();
                hashes.add("sha256/" + pin.getHash());
            }
            builder.add(host, hashes.toArray(new String[0]));
            CertificatePinner pinner = builder.build();
            // check throws SSLPeerUnverifiedException when no pin matches the host's peer
            // certificates, so chain.proceed is reached only on a match.
            pinner.check(host, handshake.peerCertificates());

        } else {
            Logger.log("Request was allowed by the network request handler");

        }
        return chain.proceed(chain.request());
    }
}

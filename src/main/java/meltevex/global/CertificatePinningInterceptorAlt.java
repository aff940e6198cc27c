/*
 * Checks certificate pins on each request passing through an OkHttp chain, using the disposition
 * the configured network request handler gives for the request URL. A null handler or null
 * disposition lets the request proceed. Otherwise the pin set must be non-empty, the connection
 * must expose a handshake, and the host's peer certificates must match a pin.
 */
package meltevex.global;

import java.io.IOException;
import java.util.ArrayList;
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

public final class CertificatePinningInterceptorAlt implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        NetworkRequestHandler handler = MELTEVEXGlobal.Companion.getInstance().getSdkConfig();
        Disposition disposition = handler != null ?
                handler.getDisposition(chain.request().url().toString()) :
                null;

        if (disposition != null) {
            // Only AllowWithCertificatePins is handled; every other disposition throws
            // NoWhenBranchMatchedException, and the request never proceeds.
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

            // Without a handshake there are no peer certificates to check, so the request is
            // rejected with CertificatePinException.
            if (handshake == null) {
                throw new CertificatePinException("Certificate pins for network request could not be verified as the handshake was not returned.");
            }

            String host = request.url().host();

            CertificatePinner.Builder builder = new CertificatePinner.Builder();

            Iterable<Pin> pins = pinning.getPins();

            List<String> hashes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pins, 10));

            // Each pin hash is prefixed with sha256/, the form CertificatePinner.Builder.add
            // accepts; all pins are added for the single request host.
            for (Pin pin : pins) {
                hashes.add("sha256/" + pin.getHash());
            }

            builder.add(host, hashes.toArray(new String[0]));

            CertificatePinner pinner = builder.build();
            // A mismatch throws SSLPeerUnverifiedException from check, which skips the proceed
            // call below.
            pinner.check(host, handshake.peerCertificates());
        } else {
            Logger.log("Request was allowed by the network request handler");
        }

        return chain.proceed(chain.request());
    }
}

package app.conscrypt

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Configures the TLS sockets of one security provider: ALPN protocols and tickets before the
 * handshake, the negotiated protocol after it.
 */
interface OverlayColor {
  /** True when this adapter can handle [sslSocket]. */
  fun isSupported(sslSocket: SSLSocket): Boolean

  /** True when the provider is present in this process. */
  fun isAvailable(): Boolean

  /** The protocol negotiated by ALPN, or null. */
  fun getApplicationProtocol(sslSocket: SSLSocket): String?

  fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}

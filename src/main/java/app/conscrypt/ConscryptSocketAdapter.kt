/*
 * Adapts Conscrypt-backed SSL sockets to the OverlayColor interface. The companion factory accepts
 * a socket only when the Conscrypt platform is supported and the socket is a Conscrypt one, and
 * each adapter method checks the socket again before calling into Conscrypt.
 */
package app.conscrypt

import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import okhttp3.Protocol

class ConscryptSocketAdapter : OverlayColor {
  override fun isSupported(sslSocket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(sslSocket)
  }

  override fun isAvailable(): Boolean {
    return ConscryptPlatform.isSupported
  }

  override fun getApplicationProtocol(sslSocket: SSLSocket): String? {
    // Sockets from other providers yield null rather than an error.
    return if (isSupported(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
  }

  override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    // For other sockets this does nothing; for Conscrypt ones it enables session tickets and
    // offers the ALPN names derived from protocols.
    if (isSupported(sslSocket)) {
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

  companion object {
    val factory: IconColor.Factory = object : IconColor.Factory {
      override fun isSupported(sslSocket: SSLSocket): Boolean {
        return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
      }

      override fun create(sslSocket: SSLSocket): OverlayColor {
        return ConscryptSocketAdapter()
      }
    }
  }
}

package app.conscrypt

import javax.net.ssl.SSLSocket

/** Socket adapters that are made only once a socket they support is seen. */
interface IconColor {
  interface Factory {
    /** True when [create] can make an adapter for [sslSocket]. */
    fun isSupported(sslSocket: SSLSocket): Boolean

    fun create(sslSocket: SSLSocket): OverlayColor
  }
}

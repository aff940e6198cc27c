package app.identity

/**
 * Network policy of a session: its id, and how requests to a URL are treated (see
 * CertificatePinningInterceptor). The companion takes the host's API key and environment id.
 */
open class SdkConfig(private val sessionId: String) : NetworkRequestHandler {

    fun getSessionId(): String = sessionId

    /** No disposition: requests are allowed without certificate pins. */
    override fun getDisposition(url: String): Disposition? = null

    companion object {
        @JvmStatic
        fun setApiKey(apiKey: String) {
            AppConfig.apiKey = apiKey
        }

        @JvmStatic
        fun setEnvironmentId(environmentId: String) {
            AppConfig.environmentId = environmentId
        }
    }
}

/** Decides how a network request to a URL is treated. */
interface NetworkRequestHandler {
    fun getDisposition(url: String): Disposition?
}

sealed class Disposition {
    /** The request goes out only if the server's certificate chain matches one of the pins. */
    class AllowWithCertificatePins(val pins: Set<Pin>) : Disposition()
}

/** A certificate pin: the base64 SHA-256 hash of a public key. */
class Pin(val hash: String)

package app.identity

import meltevex.global.JwtDecoder
import meltevex.global.MELTEVEXGlobal

/**
 * The SDK's configuration values, as the host sets them through the SDK facade: the API host
 * (setApiUrl), the API key (setApiKey) and the environment (setEnvironmentId). The network, socket
 * and analytics code reads them from here.
 */
object AppConfig {
    /** The API host last accepted by setApiUrl; empty until one is set. */
    @JvmStatic
    var apiUrl: String = ""

    /** The host the Retrofit service and the WebSocket are built on: the accepted API host. */
    @JvmStatic
    val baseUrl: String
        get() = apiUrl

    /**
     * The path segment under the host that the WebSocket endpoint ("socket") sits in. Like every
     * HTTP path (/{siteId}/...), it is the environment id.
     */
    @JvmStatic
    val apiPath: String
        get() = environmentId

    /** Sent as the API key header and query parameter. */
    @JvmStatic
    var apiKey: String = ""

    /** The environment the host works in; every request path starts with it. */
    @JvmStatic
    var environmentId: String = ""

    @JvmStatic
    fun getAppId(): String = apiKey

    /**
     * The site id that the analytics events and the notification calls address: the environment
     * id set by the host.
     */
    @JvmStatic
    val sdkVersion: String
        get() = environmentId

    /** The site id that the feed, theme and user calls address: the environment id. */
    @JvmStatic
    fun getLocale(): String = environmentId

    /** The signed-in user, as named by the claim of the session's current token. */
    @JvmStatic
    val instance: User
        get() = User(MELTEVEXGlobal.getInstance()?.sessionDelegate?.currentToken?.let { JwtDecoder().getClaim(it) }.orEmpty())

    class User(val userId: String)
}

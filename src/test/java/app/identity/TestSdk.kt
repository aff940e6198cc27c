package app.identity

import androidx.test.core.app.ApplicationProvider
import stubs.PlatformServer
import java.util.Base64

/**
 * Starts the SDK as a host does, against a freshly started stand-in server, with a token
 * callback for the user.
 */
internal fun startSdk(server: PlatformServer, mode: AtomicSdk.SdkMode, user: String) {
    ActionCardsSdk.initialize(ApplicationProvider.getApplicationContext(), false)
    ActionCardsSdk.setApiUrl(server.start(PlatformServer.shippedData()))
    ActionCardsSdk.setApiKey("api-key")
    ActionCardsSdk.setEnvironmentId("demo-env")
    ActionCardsSdk.setMode(mode)
    ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt(user, 3600)) }
}

/** Waits up to 30 s for the condition. */
internal fun waitFor(condition: () -> Boolean): Boolean {
    repeat(300) { if (condition()) return true; Thread.sleep(100) }
    return false
}

/**
 * An unsigned JWT ("alg":"none") for the user that expires after the given seconds. It carries the
 * iat claim that the SDK's DecodedJWT requires.
 */
internal fun jwt(user: String, secondsFromNow: Long): String {
    val now = System.currentTimeMillis() / 1000
    fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
    return part("{\"alg\":\"none\"}") + "." + part("{\"sub\":\"$user\",\"iat\":$now,\"exp\":${now + secondsFromNow}}") + "."
}

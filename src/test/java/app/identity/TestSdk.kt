package app.identity

import androidx.test.core.app.ApplicationProvider
import stubs.PlatformServer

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

/** An unsigned JWT for the user that expires after the given seconds (the stand-in server's). */
internal fun jwt(user: String, secondsFromNow: Long): String = PlatformServer.unsignedToken(user, secondsFromNow)

package app.identity

import java.util.Base64

/**
 * An unsigned JWT ("alg":"none") for the user that expires after the given seconds. It carries the
 * iat claim that the SDK's DecodedJWT requires (PlatformServer.unsignedToken leaves it out).
 */
internal fun jwt(user: String, secondsFromNow: Long): String {
    val now = System.currentTimeMillis() / 1000
    fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
    return part("{\"alg\":\"none\"}") + "." + part("{\"sub\":\"$user\",\"iat\":$now,\"exp\":${now + secondsFromNow}}") + "."
}

package app.identity

/** An error of the SDK's own making, such as a call with an invalid value. */
open class SdkException(message: String) : Exception(message)

/** Thrown when the SDK is used before it has been initialized. */
class SdkNotInitializedException(message: String) : SdkException(message)

/** Wraps a failure to set up the connection for the signed-in user. */
class IdentityFailure(cause: Throwable) : Exception(cause.message, cause)

/** No authentication token could be had from the host for a request. */
class MissingAuthTokenException(message: String = "No authentication token is available.") : SdkException(message)

typealias TokenUnavailableException = MissingAuthTokenException

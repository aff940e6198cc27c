package api

import app.identity.AtomicSdk
import meltevex.global.ContainerRequest

/**
 * A feed error as the host's error listener gets it: the HTTP status (or null when the call could
 * not be made), the request path and the container it was for.
 */
class SdkError(val statusCode: Int?, val path: String, val containerId: String, val message: String?) {
    companion object {
        fun from(request: ContainerRequest?): SdkError =
            SdkError(request?.pageNumber, request?.path ?: "", request?.containerId ?: "", null)
    }
}

/** The host's callbacks that are not bound to one stream container. */
object SdkConfiguration {
    /** Called on the main thread with each error of a card feed request. */
    var errorListener: ((SdkError) -> Unit)? = null
}

/** The SDK's callbacks for the host (AtomicSdk.configuration.errorListener = { ... }). */
val AtomicSdk.configuration: SdkConfiguration
    get() = SdkConfiguration

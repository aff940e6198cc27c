package meltevex.global

sealed class LoadState(val isLoading: Boolean = false) : MELTEVEXResult<Nothing>() {
    object Idle : LoadState()
    object Completed : LoadState()
    object Loading : LoadState(true)
    {
        /** Loading with a value still to come; the value is not kept. */
        operator fun invoke(@Suppress("UNUSED_PARAMETER") value: Any?): Loading = this
    }
    /**
     * Success passes true, so isLoading is true for both Loading and Success.
     */
    class Success<T>(val value: T, val error: String? = null, val message: String? = null, val instanceName: String? = null, val streamContainerId: String? = null) :
        LoadState(true)
    {
        /** The value under the name the feed code reads it by. */
        val data: T get() = value
    }

    class Fetch(val request: ContainerRequest? = null) : LoadState()

    class Submit(val request: ContainerRequest? = null) : LoadState()

    class Events(val eventIds: List<String>) : LoadState()

    /** The call got a 1xx answer; nothing was delivered yet. */
    object Pending : LoadState()

    /** The call got a 3xx answer, such as 304 Not Modified: what the caller holds is current. */
    object Redirect : LoadState()

    /** The server refused the call; [request] describes it for error reporting. */
    class Failure(val request: ContainerRequest? = null) : LoadState()
    {
        val details: ContainerRequest? get() = request
    }

    /** The call could not be made or its answer could not be read. */
    class Error(val details: ContainerRequest? = null) : LoadState()

    /** No authentication token could be had for the call. */
    class AuthError(val error: ContainerRequest? = null) : LoadState()

    /** Nothing to show. */
    class Empty : LoadState()

    /** The call should be tried again later. */
    object Retry : LoadState()

    /** Nothing has been loaded yet. */
    object Initial : LoadState()

    object Rejected : LoadState()

    object Removed : LoadState()

    /** The call was not made because there was nothing to send. */
    object Skipped : LoadState()

    object NoConnection : LoadState()

    /** The call ended in an unexpected exception. */
    object Unknown : LoadState()
}

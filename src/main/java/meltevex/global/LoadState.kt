package meltevex.global

sealed class LoadState(val isLoading: Boolean = false) {
    object Idle : LoadState()
    object Completed : LoadState()
    object Loading : LoadState(true)
    /**
     * Success passes true, so isLoading is true for both Loading and Success.
     */
    class Success<T>(val value: T, val error: String? = null, val message: String? = null) :
        LoadState(true)

    class Fetch(val request: ContainerRequest? = null) : LoadState()

    class Submit(val request: ContainerRequest? = null) : LoadState()

    class Events(val eventIds: List<String>) : LoadState()
}

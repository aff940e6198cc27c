package meltevex.global

/**
 * The result of a remote call or a load, under the name the remote API, the repositories and the
 * SDK global use. Every result is a [LoadState]; the variants below are LoadState's own.
 */
sealed class MELTEVEXResult<out T> {
    typealias Success<T> = LoadState.Success<T>
    typealias Failure = LoadState.Failure
    typealias Error = LoadState.Error
    typealias AuthError = LoadState.AuthError
    typealias EventsProcessed = LoadState.Events
    typealias Empty = LoadState.Empty
    typealias Idle = LoadState.Idle
    typealias Loading = LoadState.Loading
    typealias Removed = LoadState.Removed
    typealias Skipped = LoadState.Skipped
    typealias NoConnection = LoadState.NoConnection
    typealias Unknown = LoadState.Unknown

    fun isSuccessful(): Boolean = this is LoadState.Success<*>
}

package app.room.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Internal class that marks a [CoroutineContext] as "in progress" for a transaction or query.
 * This information is used to be able to reuse coroutine transaction- and query contexts.
 */
internal class TransactionElement : CoroutineContext.Element {
	/**
	 * Lets this element be looked up as coroutineContext[TransactionElement].
	 */
	companion object Key : CoroutineContext.Key<TransactionElement>

	/**
	 * Null means there is no dispatcher to reuse, so callers fall back to the database
	 * dispatchers.
	 */
	var dispatcher: ContinuationInterceptor? = null
		private set

	override val key: CoroutineContext.Key<TransactionElement>
		get() = Key
}

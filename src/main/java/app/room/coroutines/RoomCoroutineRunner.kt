package app.room.coroutines

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.getQueryDispatcher
import androidx.room.transactionDispatcher
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Internal class that can do work from coroutines in a [RoomDatabase].
 */
internal class RoomCoroutineRunner {
	companion object {
		/**
		 * Run on a database and use [callable] result as return value in coroutine. Inside an open
		 * transaction the [callable] is called directly; otherwise the work runs on the dispatcher of
		 * the current [TransactionElement], or else on the transaction or query dispatcher.
		 *
		 * @param db to run on.
		 * @param inTransaction uses the transaction dispatcher instead of the query dispatcher.
		 * @param signal cancelled together with the coroutine.
		 * @param callable to use.
		 */
		@JvmStatic
		suspend fun <R> execute(
			db: RoomDatabase,
			inTransaction: Boolean,
			signal: CancellationSignal,
			callable: Callable<R>
		): R = if (db.inTransaction() && db.isOpen) {
			// Already inside an open transaction, so the callable runs on the calling thread and
			// shares that transaction instead of switching dispatchers.
			callable.call()
		} else {
			val key = coroutineContext[TransactionElement]
			// A dispatcher carried by the current TransactionElement takes precedence over the
			// database's own dispatchers.
			val context = key?.dispatcher ?: if (inTransaction) {
				db.transactionDispatcher
			} else db.getQueryDispatcher()

			// The work runs in a separate job so that cancelling this coroutine can also trigger
			// the CancellationSignal.
			suspendCancellableCoroutine { continuation ->
				val job = GlobalScope.launch(context) {
					try {
						continuation.resume(callable.call())
					} catch (error: Throwable) {
						// Any failure from the callable is rethrown to the suspended caller.
						continuation.resumeWithException(error)
					}
				}

				// On cancellation the signal is cancelled before the job.
				continuation.invokeOnCancellation {
					signal.cancel()
					job.cancel()
				}
			}
		}

		/**
		 * Run on a database and use [callable] result as return value in coroutine. Inside an open
		 * transaction the [callable] is called directly; otherwise the work runs on the dispatcher of
		 * the current [TransactionElement], or else on the transaction or query dispatcher.
		 *
		 * @param db to run on.
		 * @param inTransaction uses the transaction dispatcher instead of the query dispatcher.
		 * @param callable to use.
		 */
		@JvmStatic
		suspend fun <R> executeWithoutSignal(
			db: RoomDatabase,
			inTransaction: Boolean,
			callable: Callable<R>
		): R = if (db.inTransaction() && db.isOpen) {
			callable.call()
		} else {
			val key = coroutineContext[TransactionElement]
			val context = key?.dispatcher ?: if (inTransaction) {
				db.transactionDispatcher
			} else db.getQueryDispatcher()

			// Without a signal, a plain context switch is enough.
			withContext(context) {
				callable.call()
			}
		}
	}
}

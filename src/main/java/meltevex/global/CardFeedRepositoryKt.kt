/*
 * Extension functions narrow a stream of feed results to one stream container. Each keeps results
 * whose destination matches it and whose load succeeded, maps them to card data, and drops
 * consecutive duplicates.
 */
package meltevex.global

import com.torradex.actioncards.feed.data.model.Card
import app.identity.StreamContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

fun Flow<FeedOperationResult>.cardCount(aacStreamContainer: StreamContainer): Flow<Int?> =
    this
        .filter { it.destination.matches(aacStreamContainer) }
        .filter { it.result is LoadState.Success<*> }
        .map {
            // The count is the size of the data cast to a nullable list, so null data gives null
            // and three cards give 3.
            if (it.result is LoadState.Success<*>) (it.result.data as List<*>?)?.size else null
        }
        .distinctUntilChanged()

fun Flow<FeedOperationResult>.streamContainerData(aacStreamContainer: StreamContainer): Flow<List<Card>?> =
    this
        .filter { it.destination.matches(aacStreamContainer) }
        .filter { it.result is LoadState.Success<*> }
        .map {
            @Suppress("UNCHECKED_CAST")
            if (it.result is LoadState.Success<*>) it.result.data as List<Card>? else null
        }
        .distinctUntilChanged()

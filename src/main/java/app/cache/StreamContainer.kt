/*
 * Holds one container's card feed and fills in runtime variables on its cards through a
 * callback-style resolver supplied by the caller. resolveRuntimeVariables picks the cards that
 * declare variables and converts them to ResolvableCard. It then waits, under a timeout, on
 * resolveCardsSuspend, which turns the callback into a suspension. The results are written back
 * into the same feed slots in place, and each updated card is reported as an analytics event
 * through dispatchRuntimeVarsUpdated.
 */
package app.cache

import meltevex.global.MELTEVEXGlobal
import analytics.AnalyticsEvent2
import analytics.AnalyticsEventType
import meltevex.card.ResolvableCard
import logging.Logger
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardFeed
import com.torradex.actioncards.feed.data.model.RuntimeVariable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

internal data class StreamContainer(
    val containerId: String,
    var cardFeed: CardFeed,
    val eTag: String,
    var instanceId: String,
    val userId: String,
) {

    suspend fun resolveRuntimeVariables(
        resolve: (List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit,
        timeout: Long,
    ) {
        Logger.debug("StreamContainer.resolveRuntimeVariables")
        val candidates = ArrayList<Int>()
        // candidates holds feed positions, so candidates[i] is the slot whose card becomes
        // sdkCards[i]; for example, variables on cards 1 and 4 give candidates [1, 4].
        cardFeed.cardInstances.forEachIndexed { index, cardInstance ->
            if (cardInstance.runtimeVariables.isNotEmpty()) {
                candidates.add(index)
            }
        }
        if (candidates.isEmpty()) {
            return
        }

        val sdkCards: List<ResolvableCard> =
            candidates.map { index -> cardFeed.cardInstances[index].toAACCardInstance() }

        var resolvedCards: List<ResolvableCard> = emptyList()
        try {
            // withTimeout bounds how long the resolver's callback is awaited; a callback arriving
            // after cancellation resumes an already cancelled continuation, which has no effect.
            GlobalScope.async {
                withTimeout(timeout) {
                    resolvedCards = resolveCardsSuspend(resolve, sdkCards)
                }
            }.await()
        } catch (e: TimeoutCancellationException) {
            // The resolver did not answer in time, so the cards keep their default values.
            val errorCard = Throwable("Runtime variable resolution exceeded timeout. Falling back to default values.")
            Logger.error(errorCard)
            // The fallback rebuilds the candidate cards unchanged, so the loop below still runs
            // and sends an event for each card with its current values.
            resolvedCards = candidates.map { index -> cardFeed.cardInstances[index].toAACCardInstance() }
        }

        // An empty list from the resolver leaves the feed untouched and sends no events.
        if (resolvedCards.isEmpty()) {
            return
        }
        // The resolver's list is read by position, so it must keep the candidates' order and have
        // at least as many entries; a shorter list throws IndexOutOfBoundsException.
        candidates.forEachIndexed { dstCardIndex, srcCardIndex ->
            val resolvedCard = resolvedCards[dstCardIndex]
            val cardInstance = cardFeed.cardInstances[srcCardIndex]
            val runtimeVariables = ArrayList<RuntimeVariable>()
            // Each resolved variable becomes a RuntimeVariable whose default value is wrapped in a
            // one-element list, with the resolved value kept beside it.
            resolvedCard.runtimeVariables.forEach { rv ->
                runtimeVariables.add(
                    RuntimeVariable(
                        rv.name,
                        listOf(rv.defaultValue),
                        rv.resolvedValue
                    )
                )
            }
            cardInstance.runtimeVariables = runtimeVariables
            cardFeed.cardInstances[srcCardIndex] = cardInstance
            dispatchRuntimeVarsUpdated(cardInstance)
        }
    }

    private suspend fun resolveCardsSuspend(
        resolve:
            (List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit,
        resolvableCards: List<ResolvableCard>,
    ): List<ResolvableCard> = suspendCancellableCoroutine { continuation: CancellableContinuation<List<ResolvableCard>> ->
        resolve(resolvableCards) {
            cardsWithResolvedVariables: List<ResolvableCard> ->
            continuation.resume(cardsWithResolvedVariables)
        }
    }

    private fun dispatchRuntimeVarsUpdated(cardInstance: Card) {
        // The event is sent only when a global instance and its action listener both exist;
        // otherwise nothing happens.
        MELTEVEXGlobal.instance?.actionListener?.invoke(
            AnalyticsEvent2(
                eventName = AnalyticsEventType.RuntimeVarsUpdated,
                userId = "",
                properties = Properties(resolvedVariables = cardInstance.runtimeVariablesAsMap()),
                cardContext = null,
                sdkContext = SdkContext(containerId),
            ),
        )
    }
}

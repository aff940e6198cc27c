package meltevex.global

import app.identity.AtomicSdk
import app.identity.StreamContainer
import com.torradex.actioncards.services.model.AACWebsocketServerCardUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

class CardFeedRepository: BaseRepository() {


    // Collects the two-way websocket connection states for a stream container until its scope is cancelled
    suspend fun getCardFeedUpdatesFromWebsockets(
        streamContainer: StreamContainer,
        instanceID: String) = coroutineScope {
        // The scope passed in is the one this coroutineScope creates. Cancelling it from the
        // collector ends the collection, and this call then ends with a CancellationException.
        FeedUpdatesBlock(
            repository = this@CardFeedRepository,
            streamContainer = streamContainer,
            instanceId = instanceID
        ).invoke(this)
    }

    private class FeedUpdatesBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer, private val instanceId: String) {
        /**
         * Suspends for as long as remoteEvent keeps emitting and the scope is not cancelled. Every
         * state for every stream container goes through one collector.
         */
        suspend operator fun invoke(coroutineScope: CoroutineScope) = repository.websocketService.remoteEvent.collect(FeedUpdateCollector(repository = repository, streamContainer = streamContainer, instanceId = instanceId, coroutineScope = coroutineScope))

        private class FeedUpdateCollector(private val repository: CardFeedRepository, private val streamContainer: StreamContainer, private val instanceId: String, private val coroutineScope:CoroutineScope) : FlowCollector<ConnectionState> {
            // Any exception while handling one state is logged and swallowed, so one bad update
            // does not stop collection.
            override suspend fun emit(value: ConnectionState) {
                with(value) {
                    try {
                        when (this) {
                            is ConnectionState.Disconnected -> {
                                repository.connectionMonitor.onDisconnected()

                                Logger.debug("♥️ CardFeedRepository TwoWay Disconnected")

                                // A disconnect without an error only notifies the monitor and
                                // keeps collecting. With an error it switches to ProductionMode,
                                // refreshes the feed, and only then cancels.
                                if (error) {
                                    Logger.debug("♥️ CardFeedRepository TwoWay Disconnected WITH ERROR")
                                    repository.setConnectionState(AtomicSdk.SdkMode.ProductionMode)
                                    // The disconnect is reported only when an action listener is
                                    // registered.
                                    if (MELTEVEXGlobal.getInstance().getActionListener() != null) {
                                        repository.resumeReportWebsocketDisconnect(streamContainer, instanceId)
                                    }

                                    repository.refreshCardFeed(
                                        streamContainer,
                                        false,
                                        CardFeedUpdateSource.Websocket
                                    )
                                    // Cancelling comes after the refresh. Suspending calls made
                                    // after cancel() would fail with a CancellationException.
                                    coroutineScope.cancel()
                                }
                            }
                            is ConnectionState.Success -> {
                                Logger.debug("♥️ TwoWays: ${update.size} items - instanceId: ${streamContainer.getStreamId()}")
                                // Each update is applied only when its subscriptionId matches this
                                // container's stream id. Updates for other streams in the same
                                // batch are skipped.
                                update.forEach {


                                    Logger.debug("Change = $it")

                                    // Unsupported updates are deliberately ignored.
                                    when (it){
                                        is AACWebsocketServerCardUpdate.ReplaceFeed -> {
                                            // Handle ReplaceFeed card update
                                            if (repository.resumeIsSameString(it.data.subscriptionId, streamContainer.getStreamId())) {
                                                val data = it.data
                                                repository.resumeHandleReplaceFeed(streamContainer, data, instanceId)
                                            }
                                        }
                                        is AACWebsocketServerCardUpdate.RemoveCard -> {
                                            // Handle RemoveCard card update
                                            if (repository.resumeIsSameString(it.data.subscriptionId, streamContainer.getStreamId())) {
                                                // Removal is routed through isCardSeen with the
                                                // card's id.
                                                repository.isCardSeen(streamContainer, it.data.getCardId())

                                            }
                                        }
                                        is AACWebsocketServerCardUpdate.UpdateCard -> {
                                            // Handle UpdateCard card update
                                            if (repository.resumeIsSameString(it.data.subscriptionId, streamContainer.getStreamId())) {
                                                val data = it.data
                                                val card = data.getCard()
                                                repository.resumeUpdateCard(streamContainer, card)
                                            }
                                        }
                                        is AACWebsocketServerCardUpdate.Unsupported -> {

                                        }
                                    }


                                }
                            }
                            is ConnectionState.Unsubscribed -> {
                                // Other containers may share the same event flow, so an
                                // Unsubscribed event for another stream id leaves this collection
                                // running.
                                if (this.instanceId == streamContainer.getStreamId()) {
                                    Logger.debug("♥️ TwoWays Unsubscribe $instanceId")
                                    coroutineScope.cancel()
                                }
                            }
                            is ConnectionState.Connecting -> {
                                Logger.debug("♥️ TwoWays token expiry reauth")
                                // Connecting leads to a token request with true, which the log
                                // labels as reauthentication after token expiry.
                                repository.getToken(true)
                            }
                            is ConnectionState.Idle -> {
                                Logger.debug("♥️ REAUTH sending result up the chain")
                                // Idle reports a plain success for this container through
                                // eventFlow.
                                val result = CardFeedResult(
                                    response = MELTEVEXResult.Success,
                                    update = CardFeedUpdateSource.Websocket,
                                    reqIdentifier = Target.InstanceTarget(streamContainer.getStreamId())
                                )

                                repository.eventFlow.emit(result)
                            }
                            is ConnectionState.EventsProcessed -> {

                                Logger.debug("♥️ TwoWays Events processed")

                                // The batchId is passed on so listeners can match the result to
                                // the events they sent.
                                val result = CardFeedResult(
                                    response = MELTEVEXResult.EventsProcessed(data.batchId),
                                    update = CardFeedUpdateSource.Websocket,
                                    reqIdentifier = Target.InstanceTarget(streamContainer.getStreamId())
                                )

                                repository.eventFlow.emit(result)
                            }
                        }


                    } catch (ex: Exception) {
                        Logger.error(ex)
                    }


                }
            }

        }
    }

    class StartFeedBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer){
        /**
         * Launches in a new scope on the repository dispatcher and returns the Job right away. The
         * caller's cancellation does not reach it.
         */
        suspend operator fun invoke() = CoroutineScope(repository.dispatcher).launch {
            StartFeedInnerBlock(
                repository = repository,
                streamContainer = streamContainer
            ).invoke()
        }

        class StartFeedInnerBlock(private val repository: CardFeedRepository,  private val streamContainer: StreamContainer){
            suspend operator fun invoke() = repository.resumeCardFeedUpdates(streamContainer)
        }
    }

    class RefreshFeedBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer) {
        /**
         * Does the same as StartFeedBlock: it resumes card feed updates on a detached scope.
         */
        suspend operator fun invoke() = CoroutineScope(repository.dispatcher).launch {
            RefreshFeedInnerBlock(repository, streamContainer).invoke()
        }

        class RefreshFeedInnerBlock(private val repository: CardFeedRepository, private val streamContainer: StreamContainer) {
            suspend operator fun invoke() {
                repository.resumeCardFeedUpdates(streamContainer)
            }
        }

    }


}

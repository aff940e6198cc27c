/*
 * Sends stored analytics events to a remote API one site at a time, deletes the events a site
 * accepted, and folds each site's outcome into one SessionState. getPendingEvents reads a batch
 * from the store and posts it with sendAnalytics, while sendPendingEvents reads the full list,
 * posts it with sendBatchAnalytics and clears the store when 500 or more events were read.
 * logEvent stores an event on a background coroutine and then schedules the alarm that drives
 * later sends, and flush cancels that alarm. A failed response with a request is turned into an
 * API error event and stored through the same logEvent path.
 */
package meltevex.global

import app.identity.AppConfig
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.model.AnalyticsEventList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import logging.Logger

class AnalyticsRepository(
    private val api: FeedRemoteApi,
    private val analyticsDb: AnalyticsEventStore,
    private val analyticsScheduler: AlarmScheduler
) : AnalyticsRepositoryType {

    override suspend fun getPendingEvents(): SessionState {
        val events = getCustomEvents()
        // With nothing to send or no user id it returns ThirdState at once, and nothing in the
        // store changes.
        if (events.isEmpty() || AppConfig.instance.userId.isEmpty()) {
            return SessionState.ThirdState()
        }
        val eventsList = events.groupBySiteId()
        val states = mutableListOf<SessionState>()
        for (site in eventsList.keys) {
            // An empty site key counts as ThirdState, which the final fold treats like a success,
            // yet its events are neither sent nor removed.
            if (site.isEmpty()) {
                states.add(SessionState.ThirdState())
                continue
            }
            val eventList = eventsList[site]
            if (eventList == null) {
                states.add(SessionState.ThirdState())
                continue
            }
            val state = try {
                // With no global instance an empty session id is sent rather than skipping the
                // site.
                val sessionId = MELTEVEXGlobal.getInstance()?.sessionId.orEmpty()
                val response = api.sendAnalytics(site, sessionId, eventList)
                Logger.debug(
                    "AnalyticsRepository.sendCustomEvents Response: $response"
                )

                // Only a successful response deletes that site's events by id; a Failure that
                // carries a request stores an API error event, which reschedules the alarm so it
                // goes out in a later send.
                when {
                    response.isSuccessful() -> {
                        analyticsDb.removeEvents(eventList.eventIds)
                    }

                    response is LoadState.Failure -> {
                        response.request?.let {
                            save(
                                BaseAnalytics.createApiErrorEvent(it)
                            )
                        }
                    }

                    else -> {}
                }

                // This per-site state feeds the fold below, where Retry (SecondState) outranks
                // Empty, Failure and Loading (FirstState).
                when (response) {
                    is LoadState.Empty,
                    is LoadState.Failure,
                    is LoadState.Loading -> SessionState.FirstState()

                    is LoadState.Retry -> SessionState.SecondState()

                    is LoadState.Success<*> -> SessionState.FourthState()

                    else -> SessionState.ThirdState()
                }
            } catch (e: Exception) {
                // Any exception from the API call or the store marks only this site as FirstState,
                // and the loop goes on to the next site.
                SessionState.FirstState()
            }
            states.add(state)
        }
        // For example [FourthState, ThirdState] gives FourthState, [FourthState, SecondState,
        // FirstState] gives SecondState, and [FourthState, FirstState] gives FirstState; an empty
        // list passes all() and gives FourthState.
        return when {
            states.all { it is SessionState.FourthState || it is SessionState.ThirdState } -> {
                SessionState.FourthState()
            }

            states.any { it is SessionState.SecondState } -> {
                SessionState.SecondState()
            }

            else -> {
                SessionState.FirstState()
            }
        }

    }

    /**
     * Follows the same per-site flow and fold as getPendingEvents, but it reads the whole event
     * list and posts through sendBatchAnalytics.
     */
    override suspend fun sendPendingEvents(): SessionState {
        val events = getAnalyticsEvents()
        if (events.isEmpty() || AppConfig.instance.userId.isEmpty()) {
            return SessionState.ThirdState()
        }
        // When the read returned 500 or more events, the store's pending events are trimmed to the
        // 500 newest after the loop, whatever each site's result was.
        val isMore = events.events.size >= 500
        val eventsList = events.groupBySiteId()
        val states = mutableListOf<SessionState>()
        for (site in eventsList.keys) {
            if (site.isEmpty()) {
                states.add(SessionState.ThirdState())
                continue
            }
            val eventList = eventsList[site]
            if (eventList == null) {
                states.add(SessionState.ThirdState())
                continue
            }

            val state = try {
                val sessionId = MELTEVEXGlobal.getInstance()?.sessionId.orEmpty()
                val response = api.sendBatchAnalytics(
                    site,
                    sessionId,
                    eventList
                )
                Logger.debug(
                    "AnalyticsRepository.sendAnalyticsEvents Response: $response"
                )

                when {
                    response.isSuccessful() -> {
                        analyticsDb.removeEvents(eventList.eventIds)
                    }

                    response is LoadState.Failure -> {
                        response.request?.let {
                            save(
                                BaseAnalytics.createApiErrorEvent(it)
                            )
                        }
                    }

                    else -> {}
                }

                when (response) {
                    is LoadState.Empty,
                    is LoadState.Failure,
                    is LoadState.Loading -> SessionState.FirstState()

                    is LoadState.Retry -> SessionState.SecondState()

                    is LoadState.Success<*> -> SessionState.FourthState()

                    else -> SessionState.ThirdState()
                }
            } catch (e: Exception) {
                SessionState.FirstState()
            }
            states.add(state)
        }
        // This runs after every site has been tried, so a success path's removeEvents and this
        // trim both apply to the same rows.
        if (isMore) {
            analyticsDb.clearEvents()
        }
        // The fold matches getPendingEvents, so clearing the store above does not change the
        // returned state.
        return when {
            states.all { it is SessionState.FourthState || it is SessionState.ThirdState } -> {
                SessionState.FourthState()
            }

            states.any { it is SessionState.SecondState } -> {
                SessionState.SecondState()
            }

            else -> {
                SessionState.FirstState()
            }
        }

    }

    /** Stores an event (see logEvent). */
    fun save(event: AnalyticsEvent) = logEvent(event)

    /** The analytics events waiting to be sent, by the name the scheduled service uses. */
    suspend fun pendingEvents(): SessionState = getPendingEvents()

    /**
     * This read feeds sendPendingEvents, and its size decides the 500-event clear.
     */
    fun getAnalyticsEvents(): AnalyticsEventList {
        return analyticsDb.getEventList()
    }

    /**
     * This read feeds getPendingEvents and pendingEvents.
     */
    fun getCustomEvents(): AnalyticsEventList {
        return analyticsDb.getEventBatch()
    }

    override fun logEvent(event: AnalyticsEvent) {
        try {
            // Each call starts its own scope, so logEvent returns before the event is stored;
            // NonCancellable lets the save and the schedule finish even if the caller is
            // cancelled, and saving first means a scheduled run can find the event.
            CoroutineScope(Dispatchers.Default + NonCancellable).launch {
                analyticsDb.saveEvent(event)
                analyticsScheduler.schedule()
            }
        } catch (e: Exception) {
            // Only a failure to start the coroutine reaches this catch, since saveEvent and
            // schedule run later on Dispatchers.Default.
            Logger.error(e)
        }
    }

    override fun flush() {
        // Only the alarm is cancelled; stored events stay until a later send removes or clears
        // them.
        analyticsScheduler.cancel()
    }

}

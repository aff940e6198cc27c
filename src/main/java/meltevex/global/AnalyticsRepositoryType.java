/*
 * Contract for logging analytics events, flushing them, and reading or sending pending events
 * through suspending calls whose continuations take a SessionState.
 */
package meltevex.global;

import com.torradex.actioncards.analytics.model.AnalyticsEvent;

import kotlin.coroutines.Continuation;

public interface AnalyticsRepositoryType {


	void logEvent(AnalyticsEvent analyticsEvent);


	void flush();

    Object getPendingEvents(Continuation<? super SessionState> continuation);

    Object sendPendingEvents(Continuation<? super SessionState> continuation);
}

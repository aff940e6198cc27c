/*
 * Declares a store of analytics events with suspending add, clear and remove operations (the
 * remove takes a list of strings) and synchronous reads of pending and stored events. The trailing
 * Continuation parameter and Object return are how Kotlin suspend functions appear to Java.
 */
package meltevex.global;

import com.torradex.actioncards.analytics.model.AnalyticsEvent;
import com.torradex.actioncards.analytics.model.AnalyticsEventList;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The store for pending analytics events.
 */
public interface AnalyticsEventStore {
    /**
     * Adds an [AnalyticsEvent] to the store.
     *
     * @param analyticsEvent The event to store.
     */
    Object addEvent(AnalyticsEvent analyticsEvent, Continuation<? super Unit> continuation);

    Object clearEvents(Continuation<? super Unit> continuation);

    Object removeEvents(List<String> list, Continuation<? super Unit> continuation);

    List<AnalyticsEvent> getPendingEvents();

    List<AnalyticsEvent> getStoredEvents();

    AnalyticsEventList getEventList();

    AnalyticsEventList getEventBatch();

    public static final class DefaultImpls {

        /**
         * Each call wraps the current getPendingEvents() result in a new AnalyticsEventList;
         * storedAsList does the same with getStoredEvents().
         */
        public static AnalyticsEventList pendingAsList(AnalyticsEventStore $this) {
            return new AnalyticsEventList($this.getPendingEvents());
        }

        public static AnalyticsEventList storedAsList(AnalyticsEventStore $this) {
            return new AnalyticsEventList($this.getStoredEvents());
        }

    }
}

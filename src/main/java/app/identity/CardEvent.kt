/*
 * Wraps either user metrics or an error as one sealed event type.
 */
package app.identity

import com.torradex.actioncards.sdk.AACUserMetrics

sealed class CardEvent {
    class MetricsEvent(val userMetrics: AACUserMetrics) : CardEvent()
    class ErrorEvent(private val error: Error) : CardEvent()
}

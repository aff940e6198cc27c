/*
 * Outcome singletons: Completed and Accepted report isEnabled true, Pending keeps FeatureFlags'
 * default.
 */
package meltevex.global

sealed class Outcome: FeatureFlags()
{
    object Completed: Outcome() {
        override fun isEnabled(): Boolean = true
    }

    object Accepted: Outcome() {
        override fun isEnabled(): Boolean = true
    }

    object Pending: Outcome()
}

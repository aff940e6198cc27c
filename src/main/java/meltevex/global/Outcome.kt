package meltevex.global

sealed class Outcome: FeatureFlags()
{
    object Completed: Outcome() {
        override val isEnabled: Boolean
            get() = true
    }

    object Accepted: Outcome() {
        override val isEnabled: Boolean
            get() = true
    }

    /**
     * Pending keeps the isEnabled that FeatureFlags provides; the other outcomes force true.
     */
    object Pending: Outcome()
}

package meltevex.global

class FeedOperationResult(
    val result: LoadState,
    val operation: FeatureFlags,
    val destination: Target,
) {
    companion object {
        /**
         * Placeholder result before any load: Initial state, Default flags, Target.All.
         */
        fun empty(): FeedOperationResult = FeedOperationResult(
            result = LoadState.Initial,
            operation = FeatureFlags.Default,
            destination = Target.All,
        )
    }
}

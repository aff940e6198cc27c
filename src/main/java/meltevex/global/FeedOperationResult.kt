/*
 * Holds one feed load outcome with the flags and target it applied to; empty gives an initial
 * state aimed at all destinations.
 */
package meltevex.global

class FeedOperationResult(
    val result: MELTEVEXResult<*>,
    val operation: FeatureFlags,
    val destination: Target,
) {
    companion object {
        /** The result before any load (see empty). */
        fun initial(): FeedOperationResult = empty()

        fun empty(): FeedOperationResult = FeedOperationResult(
            result = LoadState.Initial,
            operation = FeatureFlags.Default,
            destination = Target.All,
        )
    }
}

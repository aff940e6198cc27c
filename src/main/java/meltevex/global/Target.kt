/*
 * Describes which stream containers a result is meant for: every container, one container id, or
 * one instance id. Each case is checked against a StreamContainer through matches.
 */
package meltevex.global

import app.identity.StreamContainer

sealed class Target
{
    object AllTarget: Target()

    class ContainerTarget(val containerId: String): Target()

    class InstanceTarget(val instanceId: String): Target()

    // InstanceTarget compares against the container's streamId, not its containerId.
    fun matches(container: StreamContainer)  = when (this) {
        is InstanceTarget -> instanceId == container.streamId
        is ContainerTarget -> containerId ==  container.containerId
        AllTarget -> true
    }

    fun doesNotMatch(container: StreamContainer) = !matches(container)

    companion object {
        /** The target of results meant for every container. */
        val All: Target
            get() = AllTarget
    }
}

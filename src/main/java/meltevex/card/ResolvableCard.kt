package meltevex.card

/**
 * A card whose runtime variables the host resolves (see StreamContainer.cardResolver): the card's
 * event name, instance id and lifecycle id, and its variables.
 */
class ResolvableCard(
    val eventName: String,
    val instanceId: String,
    val lifecycleId: String,
    val runtimeVariables: List<RuntimeVariable2>,
) {
    /** Gives the runtime variable [name] the value the host resolved for it. */
    fun setRuntimeVariable(name: String, value: String) {
        runtimeVariables.filter { it.name == name }.forEach { it.resolvedValue = value }
    }
}

/** A runtime variable of a [ResolvableCard]: its name and its value, the default until resolved. */
class RuntimeVariable2(val name: String, val value: String) {
    /** The value the card shows when the host resolves none. */
    val defaultValue: String
        get() = value

    /** The value the host resolved; the default until it resolves one. */
    var resolvedValue: String = value
        internal set
}

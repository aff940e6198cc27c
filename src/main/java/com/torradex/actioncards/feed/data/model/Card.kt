/*
 * Models a card as parsed by Moshi from its view, subviews, identifier, metadata, actions and
 * runtime variables. cardState is marked @Transient, so Moshi leaves it out of JSON. Identity
 * rests only on instance.eventName. The runtime variables feed three outputs: a name-to-value map,
 * string resolution, and conversion to a ResolvableCard.
 */
package com.torradex.actioncards.feed.data.model

import meltevex.card.CardState
import meltevex.card.ResolvableCard
import meltevex.card.RuntimeVariable2
import meltevex.util.VariableResolver
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Class for each card.
 */
@JsonClass(generateAdapter = true)
@Keep
class Card(
        val defaultView: CardView = CardView(),
        val subviews: Map<String, CardSubview> = HashMap(),
        val instance: CardIdentifier = CardIdentifier(),
        val metadata: CardMetadata = CardMetadata(),
        val actions: CardActions = CardActions(),
        var runtimeVariables: List<RuntimeVariable> = ArrayList(),
        @Transient
        var cardState: CardState = CardState.Active,
) {
    /**
     * Two cards with the same eventName but different ids or contents compare equal, and they
     * collapse into one entry in a HashSet or map key.
     */
    override fun equals(other: Any?): Boolean {
        val other: Card = other as? Card ?: return false
        return instance.eventName == other.instance.eventName
    }

    override fun hashCode(): Int {
        return instance.eventName.hashCode()
    }

    companion object {
        /**
         * Returns a new instance by [id].
         */
        @JvmStatic
        fun createWithId(id: String) = Card(instance = CardIdentifier(id = id))

        /**
         * Returns a new instance by [id] and [status].
         */
        @JvmStatic
        fun createWithIdAndStatus(id: String, status: String) = Card(instance = CardIdentifier(id = id, status = status))
    }

    /**
     * Returns a map by each name and resolved value for [runtimeVariables].
     */
    fun runtimeVariablesAsMap(): Map<String, String> {
        val map: java.util.HashMap<String, String> = HashMap()
        // When names repeat, the later variable's resolvedValue overwrites the earlier one; an
        // empty list gives an empty map.
        for (variable in runtimeVariables) map[variable.name] = variable.resolvedValue
        return map
    }

    /**
     * Any non-String argument, including null, yields an empty string instead of throwing.
     */
    fun stringWithResolvedVariables(s: Any?): String {
        if (s is String) {
            return VariableResolver.resolve(s, runtimeVariables)
        }
        return ""
    }

    fun toAACCardInstance(): ResolvableCard {
        // Each value comes from joinDefaultValue rather than resolvedValue, so it can differ from
        // what runtimeVariablesAsMap reports for the same name.
        val runtime = runtimeVariables.map {
            RuntimeVariable2(name =it.name, value =  it.joinDefaultValue())
        }
        // Arguments are passed positionally as eventName, id, lifecycleId, then the runtime list,
        // so this order must match ResolvableCard's constructor.
        return ResolvableCard(
          instance.eventName,
          instance.id,
          instance.lifecycleId,
          runtime
        )
    }
}

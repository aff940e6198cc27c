package app.renderer

import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardIdentifier
import com.torradex.actioncards.renderer.components.Component
import com.torradex.actioncards.renderer.components.ValidatableComponent
import layout.LayoutManager

/**
 * One rendered card: its components, in the column [layoutManager] holds.
 */
class CardRenderResult(
    private val instanceGuid: String,
    val layoutManager: LayoutManager,
    val components: List<Component>
) {
    fun instanceId(): String = instanceGuid

    fun applyTheme(theme: ThemeStyler) {
        components.forEach { it.applyTheme(theme) }
    }

    fun refresh() {
        components.forEach { it.invalidate() }
    }

    /**
     * Stops what plays, such as an inline video, and returns it to its idle state.
     */
    fun pause() {
        components.forEach { it.onReappear() }
    }

    /**
     * Validates every input of the card, so each shows its own message, and is true when all
     * pass.
     */
    fun isValid(): Boolean =
        components.filterIsInstance<ValidatableComponent<*>>().map { it.validate() }.all { it }
}

/**
 * The id that a card's rendered components and form state are kept under.
 */
internal fun CardIdentifier.guid(): String = id

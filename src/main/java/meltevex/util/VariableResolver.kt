package meltevex.util

import com.torradex.actioncards.feed.data.model.RuntimeVariable

/**
 * Puts a card's runtime variables into its text: each `{{name}}` becomes the resolved value of
 * the variable of that name. A name the card has no variable for is left as written.
 */
class VariableResolver {
    companion object {
        private val PLACEHOLDER = Regex("\\{\\{\\s*([^{}]+?)\\s*\\}\\}")

        @JvmStatic
        fun resolve(text: String, variables: List<RuntimeVariable>): String {
            if (variables.isEmpty()) return text
            return PLACEHOLDER.replace(text) { match ->
                variables.lastOrNull { it.name == match.groupValues[1] }?.resolvedValue ?: match.value
            }
        }
    }
}

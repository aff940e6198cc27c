/*
 * Builds the key and value pairs that CardFilter turns into filters. Each key is a dotted path
 * ending in "__", and CardFilter appends its operator to it, so ofPriority(3) passed to
 * CardFilter.gt yields the key "metadata.priority__gt" with the value 3.
 */
package app.card

import java.util.Date

class CardProperty private constructor(val key: String, val value: Any) {

	companion object {
		fun ofCreated(cardCreated: Date): CardProperty {
			return CardProperty("metadata.created__", cardCreated)
		}

		fun ofTemplateId(cardTemplateId: String): CardProperty {
			return CardProperty("metadata.cardTemplateId__", cardTemplateId)
		}

		fun ofTemplateName(cardTemplateName: String): CardProperty {
			return CardProperty("metadata.cardTemplateName__", cardTemplateName)
		}

		fun ofPriority(priority: Int): CardProperty {
			return CardProperty("metadata.priority__", priority)
		}

		/**
		 * The variable name goes into the path unchecked, and the value may be of any type. A
		 * value outside a filter's allowed classes, such as a Long, is rejected only when
		 * CardFilter builds the filter.
		 */
		fun ofVariable(variableName: String, variableValue: Any): CardProperty {
			return CardProperty("variables.${variableName}__", variableValue)
		}
	}

	/** The properties under the names the React Native bridge builds them by. */
	object FilterValueFactory {
		@JvmStatic
		fun byCardCreated(cardCreated: Date): CardProperty = ofCreated(cardCreated)

		@JvmStatic
		fun byCardTemplateId(cardTemplateId: String): CardProperty = ofTemplateId(cardTemplateId)

		@JvmStatic
		fun byCardTemplateName(cardTemplateName: String): CardProperty = ofTemplateName(cardTemplateName)

		@JvmStatic
		fun byPriority(priority: Int): CardProperty = ofPriority(priority)

		@JvmStatic
		fun byVariable(variableName: String, variableValue: Any): CardProperty = ofVariable(variableName, variableValue)
	}
}

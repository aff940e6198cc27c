package app.card

import java.util.Date

/**
 * The constructor is private, so properties come only from the factories below.
 */
class CardProperty private constructor(val key: String, val value: Any) {

	companion object {
		fun ofCreated(cardCreated: Date): CardProperty {
			// Each key ends in "__" so a filter can append its operator, as in
			// "metadata.priority__gt".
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

		fun ofVariable(variableName: String, variableValue: Any): CardProperty {
			return CardProperty("variables.${variableName}__", variableValue)
		}
	}
}

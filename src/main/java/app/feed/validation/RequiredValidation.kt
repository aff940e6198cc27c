/*
 * Fails a missing value only when the validation's "required" attribute is true, reading that flag
 * on each call and reporting code 0.
 */
package app.feed.validation

import com.torradex.actioncards.feed.data.model.Validation

internal class RequiredValidation(validation: Validation): ValidationRule(validation) {
    override fun validate(value: Any?): Boolean {
        val required = (validation.attributes["required"] ?: false) as Boolean
        if (!required){
            return true
        }

        // Whitespace-only text counts as missing, so " " fails while "a" passes.
        if (value is String) {
            return value.isNotBlank()
        }

        return value != null
    }

    companion object {
        private const val requiredMessage = "This field is required"
    }

    override val message: String
        get() {
            return try{
                // An empty configured message falls back to the default.
                validation.attributes["errorMessage"]?.toString().takeIf { !it.isNullOrEmpty() } ?: requiredMessage
            } catch (e: Exception){
                requiredMessage
            }
        }

    override val code: Int = 0

}

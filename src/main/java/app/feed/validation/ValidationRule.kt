/*
 * Base for field rules: subclasses supply validate and a numeric code, and may replace the generic
 * invalid-field message.
 */
package app.feed.validation

import com.torradex.actioncards.feed.data.model.Validation

internal abstract class ValidationRule(val validation: Validation) {
    companion object {
        private const val invalidMessage = "This field is invalid"
    }
    abstract fun validate(value : Any?): Boolean

    abstract val code : Int
    open val message: String
        get() = invalidMessage

}

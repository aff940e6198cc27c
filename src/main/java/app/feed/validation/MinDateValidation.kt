package app.feed.validation

import com.torradex.actioncards.feed.data.model.Validation
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal class MinDateValidation(validation: Validation, timeZone: ZoneId = ZoneId.systemDefault()) : ValidationRule(validation) {
    override val code: Int = 5

    private val zone = timeZone

    /**
     * Without a minimumDate attribute, the limit is the moment of construction in timeZone, so
     * earlier times fail.
     */
    private val minDateString = validation.attributes["minimumDate"]?.toString()
        ?: ZonedDateTime.now(timeZone).format(DateTimeFormatter.ISO_ZONED_DATE_TIME)

    private val dateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
    private val isoFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME

    /**
     * An attribute that is not an ISO zoned date-time throws here, at construction.
     */
    private val minimumDate: ZonedDateTime =  ZonedDateTime.parse(minDateString, isoFormatter)

    private val errorMessage = validation.attributes["errorMessage"]?.toString()
        ?: "Value must be after ${dateFormatter.format(minimumDate)}"

    override val message: String
        get() = errorMessage

    override fun validate(value: Any?): Boolean {
        if (value == null) {
            return false
        }
        // A date picker's local date-time is taken in the rule's zone; other types fail, and a
        // value equal to the minimum passes.
        return when (value) {
            is ZonedDateTime -> isBeforeMinimum(value)
            is LocalDateTime -> isBeforeMinimum(value.atZone(zone))
            else -> false
        }
    }

    // True when the value does not lie before the minimum date
    private fun isBeforeMinimum(value: ZonedDateTime): Boolean {
        return !value.isBefore(minimumDate)
    }


}

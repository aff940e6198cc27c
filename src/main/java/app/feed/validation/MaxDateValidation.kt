package app.feed.validation

import com.torradex.actioncards.feed.data.model.Validation
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal class MaxDateValidation(validation: Validation, zoneId: ZoneId = ZoneId.systemDefault()) : ValidationRule(validation) {
    override val code: Int = 6

    private val zone = zoneId

    /**
     * Without a maximumDate attribute, the limit is the moment of construction in zoneId, so later
     * times fail.
     */
    private val maximumDateString = validation.attributes["maximumDate"]?.toString()
        ?: ZonedDateTime.now(zoneId).format(DateTimeFormatter.ISO_ZONED_DATE_TIME)

    private val dateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy")
    private val isoFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME

    /**
     * An attribute that is not an ISO zoned date-time throws here, at construction.
     */
    private val maximumDate: ZonedDateTime =  ZonedDateTime.parse(maximumDateString, isoFormatter)

    private val errorMessage = validation.attributes["errorMessage"]?.toString()
        ?: "Value must be before ${dateFormatter.format(maximumDate)}"

    override val message: String
        get() = errorMessage

    override fun validate(value: Any?): Boolean {
        if (value == null) {
            return false
        }
        // A date picker's local date-time is taken in the rule's zone; other types fail, and a
        // value equal to the maximum passes.
        return when (value) {
            is ZonedDateTime -> isAfterMaximum(value)
            is LocalDateTime -> isAfterMaximum(value.atZone(zone))
            else -> false
        }
    }

    // True when the value does not lie after the maximum date
    private fun isAfterMaximum(value: ZonedDateTime): Boolean {
        return !value.isAfter(maximumDate)
    }
}

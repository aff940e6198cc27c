/*
 * Checks the date and required rules built from a Validation map. The date rules compare the
 * picker's LocalDateTime with the map's bounds, read in the given zone; here that zone is UTC and
 * both bounds are inclusive. A failing rule exposes the map's errorMessage, or a default text when
 * the map has none.
 */
package app.feed.validation

import com.torradex.actioncards.feed.data.model.Validation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneOffset

class ValidationRulesTest {
    private val utc = ZoneOffset.UTC

    @Test
    fun dateRulesCheckTheDatePickersLocalDateTime() {
        val min = MinDateValidation(Validation(mapOf("minimumDate" to "2024-03-01T00:00:00Z")), utc)
        val max = MaxDateValidation(Validation(mapOf("maximumDate" to "2024-03-31T00:00:00Z", "errorMessage" to "Too late")), utc)

        assertTrue(min.validate(LocalDateTime.of(2024, 3, 1, 0, 0, 0)))
        assertFalse(min.validate(LocalDateTime.of(2024, 2, 29, 0, 0, 0)))
        // With no errorMessage, the minimum rule's message formats its bound as "01 Mar 2024".
        assertEquals("Value must be after 01 Mar 2024", min.message)
        assertTrue(max.validate(LocalDateTime.of(2024, 3, 31, 0, 0, 0)))
        assertFalse(max.validate(LocalDateTime.of(2024, 4, 1, 0, 0, 0)))
        assertEquals("Too late", max.message)
        // A missing date fails the rule instead of passing it.
        assertFalse(min.validate(null))
    }

    @Test
    fun requiredRuleRefusesBlankAndMissingValuesOnlyWhenRequired() {
        val required = RequiredValidation(Validation(mapOf("required" to true, "errorMessage" to "Say something")))
        assertFalse(required.validate("  "))
        assertFalse(required.validate(null))
        assertTrue(required.validate("hi"))
        assertEquals("Say something", required.message)
        // When required is false, even a null value passes.
        assertTrue(RequiredValidation(Validation(mapOf("required" to false))).validate(null))
        assertEquals("This field is required", RequiredValidation(Validation(mapOf("required" to true))).message)
    }
}

/*
 * Checks ISODuration's parsing of ISO 8601 durations into years, months, days and seconds, its
 * handling of bad input, and adding a duration to a date.
 */
package com.torradex.actioncards.feed.feature.snooze

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.LocalDateTime

class ISODurationTest {

    @Test
    fun parsesDateAndTimePartsAndAddsThemToADate() {
        val duration = ISODuration.parse("P1Y2M3DT4H5M")!!
        // Time parts collapse into seconds: 4 × 3600 + 5 × 60 = 14700.
        assertEquals(ISODuration(1, 2, 3, 4 * 3600 + 5 * 60), duration)
        // 2024-01-01 00:00 plus 1 year, 2 months, 3 days, 4 hours and 5 minutes gives 2025-03-04
        // 04:05.
        assertEquals(
            LocalDateTime.of(2025, 3, 4, 4, 5),
            duration.addedToDate(LocalDateTime.of(2024, 1, 1, 0, 0))
        )
    }

    @Test
    fun timeOnlyDateOnlyAndBadInput() {
        assertEquals(ISODuration(0, 0, 0, 300), ISODuration.parse("PT5M"))
        // A week is counted as seven days.
        assertEquals(ISODuration(0, 0, 7, 0), ISODuration.parse("P1W"))
        // An unparsable part counts as zero; more than one "T" or no text gives no duration.
        assertEquals(ISODuration(0, 0, 2, 0), ISODuration.parse("P2DTxyz"))
        assertNull(ISODuration.parse("P1DT1HT2M"))
        assertNull(ISODuration.parse(null))
    }
}

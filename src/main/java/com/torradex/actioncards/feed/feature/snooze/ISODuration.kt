/*
 * Parses an ISO 8601 duration string into separate year, month, day and second amounts and adds
 * them to a date-time. parse splits the text at "T" and passes the date part and the time part to
 * IsoDurationParser. addedToDate then applies the amounts in calendar order.
 */
package com.torradex.actioncards.feed.feature.snooze

import androidx.annotation.Keep
import app.feed.util.IsoDurationParser
import org.threeten.bp.Duration as d_2
import org.threeten.bp.LocalDateTime as g_2
import org.threeten.bp.Period as m_2

@Keep
data class ISODuration(
    val years: Long,
    val months: Long,
    val days: Long,
    val seconds: Long
) {

    companion object {
        fun parse(string: String?): ISODuration? {
            return when {
                string == null -> null
                else -> {
                    // "P1DT2H" gives ["P1D", "2H"], while "P3M" gives a single part; more than one
                    // "T" falls into the null branch.
                    val pair = string.split("T")

                    val dateDuration : m_2?
                    val timeDuration : d_2?

                    when (pair.size) {
                        1 -> {
                            dateDuration = IsoDurationParser.parseDateComponent(pair[0])
                            timeDuration = d_2.ZERO
                        }

                        2 -> {
                            val datePart = pair[0]
                            val timePart = pair[1]

                            // "PT30M" gives date part "P", which is taken as zero rather than
                            // parsed.
                            dateDuration = when (datePart) {
                                // Only the "P" is set, meaning the date components are zero
                                "P" -> m_2.ZERO

                                else -> {
                                    IsoDurationParser.parseDateComponent(datePart)
                                }
                            }

                            // The "PT" prefix is added back so the time part parses on its own:
                            // "2H" becomes "PT2H", which is 7200 seconds.
                            timeDuration = IsoDurationParser.parseTimeComponent("PT$timePart")
                        }

                        else -> return null
                    }

                    // A component the parser left null becomes 0. Duration.seconds keeps whole
                    // seconds only and drops any fraction.
                    ISODuration(
                        dateDuration?.years?.toLong() ?: 0L,
                        dateDuration?.months?.toLong() ?: 0L,
                        dateDuration?.days?.toLong() ?: 0L,
                        timeDuration?.seconds ?: 0L
                    )
                }
            }
        }
    }

    /**
     * The order matters because month lengths vary: 2020-01-31 plus one month clamps to
     * 2020-02-29, and one more day gives 2020-03-01.
     */
    fun addedToDate(date: g_2) : g_2 {
        return date
            .plusYears(years)
            .plusMonths(months)
            .plusDays(days)
            .plusSeconds(seconds)
    }
}

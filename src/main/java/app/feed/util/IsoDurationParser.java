/*
 * Parses ISO-8601 date-part and time-part duration texts with ThreeTen's Period and Duration,
 * logging failures and returning null instead of throwing.
 */
package app.feed.util;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import org.threeten.bp.Duration;
import org.threeten.bp.Period;

/** Utility for parsing the date and time components of ISO-8601 durations. */
public final class IsoDurationParser {

  public static final Period parseDateComponent(String dateDuration) {
    Intrinsics.checkNotNullParameter(dateDuration, "dateDuration");
    try {
      // Period.parse takes date forms such as P1Y2M3D, so a time form like PT5M is logged and
      // yields null. Callers must check for null.
      return Period.parse(dateDuration);
    } catch (Exception e) {
      Logger.error(e, "Failed to parse date component of ISO-8601 duration (" + dateDuration + ").");
      return null;
    }
  }

  public static final Duration parseTimeComponent(String timeDuration) {
    Intrinsics.checkNotNullParameter(timeDuration, "timeDuration");
    try {
      return Duration.parse(timeDuration);
    } catch (Exception e) {
      Logger.error(e, "Failed to parse time component of ISO-8601 duration (" + timeDuration + ").");
      return null;
    }
  }
}

package app.feed.util;

import runtime.Checks;

import logging.Logger;

import time.Duration;
import time.TimeDuration;

/** Utility for parsing the date and time components of ISO-8601 durations. */
public final class IsoDurationParser {

  /**
   * Never throws on bad input: any parse failure is logged with the input text and returns null,
   * so callers must handle null.
   */
  public static final Duration parseDateComponent(String dateDuration) {
    Checks.checkNotNullParameter(dateDuration, "dateDuration");
    try {
      return Duration.parse(dateDuration);
    } catch (Exception e) {
      Logger.INSTANCE.error(e, "Failed to parse date component of ISO-8601 duration (" + dateDuration + ").");
      return null;
    }
  }

  /**
   * Same contract as the date parser: a null input fails the check before the try, and an
   * unparsable one returns null.
   */
  public static final TimeDuration parseTimeComponent(String timeDuration) {
    Checks.checkNotNullParameter(timeDuration, "timeDuration");
    try {
      return TimeDuration.parse(timeDuration);
    } catch (Exception e) {
      Logger.INSTANCE.error(e, "Failed to parse time component of ISO-8601 duration (" + timeDuration + ").");
      return null;
    }
  }
}

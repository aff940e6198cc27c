package math;

import kotlin.math.MathKt;

/** Rounding of doubles as Kotlin's roundToInt does it. */
public class ButtonAlignment {

  /**
   * Rounds half up to the nearest int; values past the int range give Integer.MIN_VALUE or
   * MAX_VALUE, and NaN throws IllegalArgumentException.
   */
  public static int roundToInt(double value) {
    return MathKt.roundToInt(value);
  }
}

/*
 * Rounds a double to an int through `ButtonAlignment.roundToInt`.
 */
package math;

public final class DoubleMath extends ButtonAlignment {

  public static int roundToInt(double toPositiveInt) {
    return ButtonAlignment.roundToInt(toPositiveInt);
  }
}

package dimensions

import android.util.DisplayMetrics
import kotlin.math.roundToInt

/**
 * Turns density-independent pixels into pixels for the given display.
 */
class DimensionsHelper(private val displayMetrics: DisplayMetrics) {
    fun dpToPx(dp: Float): Int = (dp * displayMetrics.density).roundToInt()
}

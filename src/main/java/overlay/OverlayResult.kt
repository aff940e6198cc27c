package overlay

import android.app.Activity
import android.content.Intent

/** The overflow menu's result as the feed reads it: the card and the action picked for it. */
class OverlayResult(val cardId: String?, val action: OverlayAction?) {
    companion object {
        /** A cancelled menu, or one closed without a choice, gives no card and no action. */
        @JvmStatic
        fun fromIntent(resultCode: Int, data: Intent?): OverlayResult {
            if (resultCode != Activity.RESULT_OK || data == null) return OverlayResult(null, null)
            return OverlayResult(data.getStringExtra("cardId"), data.getSerializableExtra("modalAction") as? OverlayAction)
        }
    }
}

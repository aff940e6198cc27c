package snooze

import analytics.CardActionSource
import android.app.Activity
import android.content.Intent

/** SnoozeActivity's result: the card, the chosen ISO local date-time and where the snooze started. */
class SnoozeResult(val cardId: String?, val snoozeDateTime: String, val source: CardActionSource) {
    companion object {
        /** Null unless the screen returned RESULT_OK with a date-time and a source. */
        @JvmStatic
        fun fromIntent(resultCode: Int, data: Intent?): SnoozeResult? {
            if (resultCode != Activity.RESULT_OK || data == null) return null
            val dateTime = data.getStringExtra("snoozeDateTime") ?: return null
            val source = data.getSerializableExtra("actionSource") as? CardActionSource ?: return null
            return SnoozeResult(data.getStringExtra("cardId"), dateTime, source)
        }
    }
}

package subview

import android.content.Intent

/** A subview screen's result as the feed reads it: how it closed and, when submitted, the card. */
class SubviewResult(val event: SubviewEvent, val cardId: String?) {
    companion object {
        /** Null when the screen left no result (for example the back button). */
        @JvmStatic
        fun fromIntent(resultCode: Int, data: Intent?): SubviewResult? {
            val event = data?.getSerializableExtra("subviewResult") as? SubviewEvent ?: return null
            return SubviewResult(event, data.getStringExtra("cardId"))
        }
    }
}

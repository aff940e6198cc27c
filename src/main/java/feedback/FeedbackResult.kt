package feedback

import analytics.CardActionSource
import android.app.Activity
import android.content.Intent

/** FeedbackActivity's result: the card, the reason picked, the text typed for "other" and the source. */
class FeedbackResult(val cardId: String?, val type: FeedbackType, val text: String?, val source: CardActionSource) {
    companion object {
        /** Null unless the screen returned RESULT_OK with a reason and a source. */
        @JvmStatic
        fun fromIntent(resultCode: Int, data: Intent?): FeedbackResult? {
            if (resultCode != Activity.RESULT_OK || data == null) return null
            val type = data.getSerializableExtra("feedbackType") as? FeedbackType ?: return null
            val source = data.getSerializableExtra("actionSource") as? CardActionSource ?: return null
            return FeedbackResult(data.getStringExtra("cardId"), type, data.getStringExtra("feedbackMessage"), source)
        }
    }
}

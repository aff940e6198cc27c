package modal

import androidx.lifecycle.ViewModel
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardFeedContext

/** The overflow menu screen's state: the card it was opened for and what its sheet is built from. */
class ModalCardViewModel(val cardFeedContext: CardFeedContext) : ViewModel() {
    /** The stream container instance (its streamId) the sheet reads its labels from. */
    val sheetContext: String = cardFeedContext.containerInstanceId ?: ""
    val styleElements: ThemeStyler = cardFeedContext.themeManager
    val cardId: String? = cardFeedContext.cardId
}

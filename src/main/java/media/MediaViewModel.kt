package media

import androidx.lifecycle.ViewModel
import app.identity.StreamContainer
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardFeedContext

/** The full-size image screen's state: the image, its description and the card it belongs to. */
class MediaViewModel(
    val cardFeedContext: CardFeedContext,
    val mediaSourceUrl: String,
    val description: String,
    private val streamContainer: StreamContainer,
) : ViewModel() {

    /** The card's theme, resolved for the container's interface style and the night mode. */
    fun getThemeStyler(isDark: Boolean): ThemeStyler {
        cardFeedContext.themeManager.applyStreamContainer(streamContainer, isDark)
        return cardFeedContext.themeManager
    }
}

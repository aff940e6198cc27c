package cardfeed

import analytics.CardActionSource
import androidx.lifecycle.ViewModel
import app.identity.StreamContainer
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardFeedContext

/** The feedback screen's state: the card it is about and the stream container it came from. */
class CardFeedViewModel(
    private val cardFeedContext: CardFeedContext,
    private val streamContainer: StreamContainer,
) : ViewModel() {

    /** The card's theme, resolved for the container's interface style and the night mode. */
    fun getThemeStyler(isDark: Boolean): ThemeStyler {
        cardFeedContext.themeManager.applyStreamContainer(streamContainer, isDark)
        return cardFeedContext.themeManager
    }

    fun getSession(): StreamContainer = streamContainer

    fun getCardContext(): CardFeedContext = cardFeedContext

    fun getActionSource(): CardActionSource = cardFeedContext.source
}

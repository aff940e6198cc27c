package app.feed.util

import app.identity.StreamContainer
import app.style.model.BackgroundColorName
import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.data.model.CardFeedContext

/**
 * What the card screens (snooze, feedback, full-size image, overflow menu) read from their context
 * under names the context doesn't declare.
 */

/** The card the screen acts on; empty when the context names none, and the screen then closes. */
val CardFeedContext.actionIntent: String
    get() = cardId ?: ""

/** The status bar takes the colour of the screen's navigation bar. */
val CardFeedContext.statusBarColor: Int
    get() = themeManager.statusBarColor()

/** A container the screens could not find has an empty id, and the screen then closes. */
fun StreamContainer.identifier(): String = containerId

val StreamContainer.sessionId: String
    get() = containerId

/** The feedback and snooze screens' titles that the host sets; without them the screens show their own. */
val StreamContainer.title: String?
    get() = helpText

fun StreamContainer.snoozeTitle(): String? = skipLabel

/** The status bar takes the colour of the screen's navigation bar. */
fun ThemeStyler.statusBarColor(): Int = getBackgroundColor(BackgroundColorName.navigation)

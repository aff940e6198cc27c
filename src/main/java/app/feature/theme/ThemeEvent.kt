/*
 * Events from LoadThemeViewModel to its fragment: three panel states, plus a loaded theme to
 * apply.
 */
package app.feature.theme

import app.style.model.ThemeStyler
import com.torradex.actioncards.feed.ui.common.ModalMarker

sealed class ThemeEvent : ModalMarker {
    object Ready : ThemeEvent()
    object Error : ThemeEvent()
    object Loading : ThemeEvent()
    class ThemeLoaded(val themeManager: ThemeStyler) : ThemeEvent()
}

package ui

import android.graphics.PorterDuff
import app.style.model.BackgroundColorName
import app.style.model.TextRole
import app.style.model.ThemeStyler
import app.style.model.TypographyStyle
import meltevex.global.ActionCardsLayoutBinding

/** The subview screen's frame: its toolbar, title, close button, body and message toast. */
object SubviewLayout {

    /** Lets the body fill the screen below the toolbar. */
    @JvmStatic
    fun setup(binding: ActionCardsLayoutBinding) {
        binding.scrollView.isFillViewport = true
    }

    /** Empties the body and the title before a new render. */
    @JvmStatic
    fun reset(binding: ActionCardsLayoutBinding) {
        binding.subviewContainer.removeAllViews()
        binding.subviewTitle.text = ""
    }

    @JvmStatic
    fun applyTheme(binding: ActionCardsLayoutBinding, theme: ThemeStyler) {
        binding.toolbar.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.navigation))
        theme.applyTextStyling(binding.subviewTitle, TypographyStyle.navigationTitle, TextRole.navigationTitle)
        binding.closeButton.setColorFilter(theme.getTextColor(TextRole.navigationAction), PorterDuff.Mode.SRC_IN)
        binding.root.setBackgroundColor(theme.getBackgroundColor(BackgroundColorName.Default))
        binding.actionToastView.applyTheme(theme)
    }

    /** Shows a message in the screen's toast. */
    @JvmStatic
    fun showMessage(binding: ActionCardsLayoutBinding, text: String) {
        binding.actionToastView.setInfoText(text)
        binding.actionToastView.show()
    }
}

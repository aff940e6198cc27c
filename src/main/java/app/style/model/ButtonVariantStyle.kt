package app.style.model

/**
 * The shaped elements of a card, keyed in the theme's shape and colour maps by the constant
 * name. Buttons in the card feed are actions, buttons in a subview are buttons; each has a
 * primary and a secondary variant.
 */
enum class ButtonVariantStyle {
    card,
    sheet,
    media,
    mediaThumb,
    action,
    actionSecondary,
    button,
    buttonSecondary;

    companion object {
        /**
         * isFocusUI is true for the card feed and false for a subview.
         */
        fun getVariant(isPrimary: Boolean, isFocusUI: Boolean): ButtonVariantStyle = when {
            isFocusUI && isPrimary -> action
            isFocusUI -> actionSecondary
            isPrimary -> button
            else -> buttonSecondary
        }
    }
}

/*
 * Typography style names: the same set as TextRole plus bullet and minus hint, separator and link,
 * in a different order, so their ordinals don't line up.
 */
package app.style.model;

public enum TypographyStyle {
    banner,
    button,
    buttonSecondary,
    primary,
    listTitle,
    category,
    timestamp,
    headline,
    body,
    bullet,
    listOverflow,
    action,
    actionSecondary,
    mediaTitle,
    mediaSubtitle,
    mediaAction,
    mediaTruncation,
    pinned,
    navigationTitle,
    error,
    toast,
    toastAction,
    errorOverlayAction,
    errorOverlayTitle,
    navigationAction,
    sheetItem,
    listEmptyState,
    footerMessage,
    secondary
}

/*
 * Text roles by name in lower camel case; valueOf needs the exact spelling and throws
 * IllegalArgumentException for any other string, such as Body.
 */
package app.style.model;

public enum TextRole {
    banner,
    button,
    buttonSecondary,
    error,
    hint,
    listTitle,
    category,
    separator,
    timestamp,
    headline,
    body,
    listOverflow,
    link,
    action,
    actionSecondary,
    primary,
    sheetItem,
    secondary,
    mediaTitle,
    mediaSubtitle,
    mediaAction,
    mediaTruncation,
    pinned,
    navigationTitle,
    navigationAction,
    toast,
    toastAction,
    errorOverlayAction,
    errorOverlayTitle,
    listEmptyState,
    footerMessage
}

package app.style.model;

/**
 * Names of the theme's background colours. The theme keys them by the constant name, except
 * Default, which it keys as "default".
 */
public enum BackgroundColorName {
    Default,
    navigation,
    loadingSpinner,
    toast,
    banner,
    sheet,
    card,
    cardCompletion,
    component,
    media,
    mediaControl,
    mediaThumbnail,
    quickActionPrimary,
    quickActionSecondary,
    switchOn,
    switchOff
}

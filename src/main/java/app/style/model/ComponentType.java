/*
 * Component kinds named in lower camel case; name() returns that exact spelling, and
 * actionSecondary and buttonSecondary fit ThemeUtilsKt's secondary pattern.
 */
package app.style.model;

public enum ComponentType {
    options,
    disclosure,
    dropdown,
    body,
    bullet,
    listAction,
    action,
    actionSecondary,
    mediaBanner,
    mediaControl,
    sheetItem,
    stepper,
    stepperDisabled,
    quickActionPrimary,
    cardCompletion,
    loadingSpinner,
    quickActionSecondary,
    listEmptyState,
    selectionIndicator,
    selectionIndicatorActive,
    button,
    buttonSecondary
}

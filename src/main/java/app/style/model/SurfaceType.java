/*
 * Six surface kinds: card, navigation, and the primary and secondary action and button surfaces.
 */
package app.style.model;

public enum SurfaceType {
    card,
    navigation,
    action,
    actionSecondary,
    button,
    buttonSecondary
}

/*
 * Two shadow kinds: cardShadow and navigationShadow.
 */
package app.style.model;

public enum ShadowType {
    cardShadow,
    navigationShadow
}

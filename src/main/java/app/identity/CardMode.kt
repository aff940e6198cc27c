/*
 * Sealed display mode whose only case here is the Hidden singleton.
 */
package app.identity

sealed class CardMode {
    object Hidden : CardMode()
}

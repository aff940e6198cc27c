/*
 * Idle, loading or loaded; each is a class, so instances are not singletons.
 */
package app.identity

sealed class CardState {
    class Idle : CardState()
    class Loading : CardState()
    class Loaded : CardState()
}

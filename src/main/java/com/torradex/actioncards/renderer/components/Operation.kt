package com.torradex.actioncards.renderer.components

/**
 * The two stepper presses.
 */
enum class Operation {
    increment,
    decrement
}

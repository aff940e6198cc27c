package app.meltevex

/**
 * The container's refresh timer under the name the view model gives it: it ticks at once and then
 * every cacheTtl ms while resumed, and cancelling it stops it and reports the pause.
 */
typealias UpdateTimer = PlayerInstance

fun PlayerInstance.cancel() = pause()

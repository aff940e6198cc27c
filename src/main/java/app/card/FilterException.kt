package app.card

/**
 * Thrown by the CardFilter factories when the values given cannot make a valid filter.
 */
class FilterException(message: String) : Exception(message)

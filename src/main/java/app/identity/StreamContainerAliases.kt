package app.identity

/** The stream container under the name the card feed code gives it. */
typealias AacStreamContainer = StreamContainer

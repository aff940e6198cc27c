package overlay

/** What the user picked in a card's overflow menu (ModalCardActionOverlay's "modalAction" result). */
enum class OverlayAction {
    dismiss,
    snooze,
    feedbackPositive,
    feedbackNegative,
}

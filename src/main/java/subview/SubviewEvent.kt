package subview

/** How a subview screen closed (its "subviewResult" extra). */
enum class SubviewEvent {
    Submitted,
    Cancelled,
}

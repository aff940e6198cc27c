package app.identity

class SingleCardView(
    singleCardViewContainerId: String,
    override val configuration: CardConfiguration = CardConfiguration()
) : StreamContainer(
    singleCardViewContainerId,
    configuration,
    isHeaderEnabled = false
) {
    companion object {
        @JvmStatic
        fun newInstance(containerId: String): SingleCardView = SingleCardView(containerId)

        /** The name the React Native bridge creates a single card view by (see newInstance). */
        @JvmStatic
        fun create(containerId: String): SingleCardView = newInstance(containerId)
    }
}

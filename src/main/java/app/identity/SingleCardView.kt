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
    }
}

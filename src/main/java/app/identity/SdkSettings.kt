package app.identity

/** Settings read by the card calls. */
object SdkSettings {
    /** The site every card request addresses: the environment id set by the host. */
    @JvmStatic
    fun siteId(): String = AppConfig.environmentId
}

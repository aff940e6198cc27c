package analytics

/**
 * The kind of an analytics event handed to the host, with the event name used on the wire.
 */
enum class AnalyticsEventType(private val eventName: String) {
    Submitted("card-completed"),
    Dismissed("card-dismissed"),
    Snoozed("card-snoozed"),
    RequestFailed("request-failed"),
    SdkInitialized("sdk-initialized"),
    StreamDisplayed("stream-displayed"),
    CardFeedUpdated("card-feed-updated"),
    CardDisplayed("card-displayed"),
    UserRedirected("user-redirected"),
    RuntimeVarsUpdated("runtime-vars-updated"),
    CardSubviewDisplayed("card-subview-displayed"),
    CardSubviewExited("card-subview-exited"),
    SnoozeOptionsDisplayed("snooze-options-displayed"),
    SnoozeOptionsCanceled("snooze-options-canceled"),
    VideoPlayed("video-played"),
    VideoCompleted("video-completed"),
    NotificationReceived("notification-received"),
    CardVotedUp("card-voted-up"),
    CardVotedDown("card-voted-down"),
    Unknown(""),
    ;

    companion object {
        /** The type whose wire name is [name], or null for a name the SDK does not know. */
        fun fromName(name: String): AnalyticsEventType? =
            values().firstOrNull { it != Unknown && it.eventName == name }
    }
}

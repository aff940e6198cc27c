package push

/**
 * A push notification for a card: the stream container and card it is about, and the detail
 * object the sender attached (null when there is none).
 */
class PushNotificationPayload(
    val containerId: String,
    val cardInstanceId: String,
    detail: Map<*, *>?,
) {
    /** The detail object's entries, which hosts read as text (as the React Native bridge does). */
    @Suppress("UNCHECKED_CAST")
    val detail: Map<String, String>? = detail as Map<String, String>?
}

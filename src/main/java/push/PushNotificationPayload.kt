package push

/**
 * A push notification for a card: the stream container and card it is about, and the detail
 * object the sender attached (null when there is none).
 */
class PushNotificationPayload(
    val containerId: String,
    val cardInstanceId: String,
    val detail: Map<*, *>?,
)

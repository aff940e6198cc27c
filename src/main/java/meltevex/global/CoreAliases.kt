package meltevex.global

/*
 * Names under which the core's files refer to classes that exist under another name. Each alias
 * points at the class that holds the members.
 */

typealias CardFeedResult = FeedOperationResult

/** The plain operation of a feed result that no update source caused. */
typealias FallbackCardTheme = DefaultScreen

typealias JwtUtil = JwtDecoder

typealias AacAnalyticsFactory = StreamSessionFactory

typealias SubscriptionRegistry = SubscribedStreamsSafeCollection

typealias MelteVexRuntime = MELTEVEXGlobal

typealias UserSession = MELTEVEXGlobal

typealias ApiCallDetails = ContainerRequest

typealias ApiCallDetailsForUpdateUser = ApiErrorOperation

internal typealias ApiCallDetailsForEvents = EventResponseRequest

typealias NotificationApi = CardSyncService

internal typealias RemoteEventInstancesState = MELTEVEXRemoteEventInstancesState

/** The target of a feed result under the name the card feed repository gives it. */
object ResultScope {
    typealias ThemeSource = Target.InstanceTarget
}

/*
 * Lets the core's repositories reach data classes, DAOs, device helpers and the remote API under
 * the names they call them by. Extension properties and functions forward to the classes' own
 * members, and top-level functions named after request bodies construct those bodies, in both
 * cases passing arguments in the order given and adding no logic of their own. The notification
 * registration calls cast the API's result to MELTEVEXResult<OkResponse>. The device helpers
 * create a new DeviceInfo on every call. The suspend forwarders can be called only from a
 * coroutine.
 */
package meltevex.global

import app.cache.StreamContainerDao
import meltevex.card.ResolvableCard
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.model.AnalyticsEventList
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardFeed
import com.torradex.actioncards.feed.repositories.OkResponse
import com.torradex.actioncards.sdk.notifications.MELTEVEXRegistrationCallback
import com.torradex.actioncards.sdk.notifications.RegistrationCallbackMapper
import com.torradex.actioncards.services.model.NotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload
import com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayloadWithNotificationEnabled
import com.torradex.actioncards.services.model.UpdateUserPayload
import app.cache.StreamContainer as StoredStreamContainer

/*
 * Members of the data classes under the names the core's repositories call them by.
 */

internal val CardFeed.cards: MutableList<Card>
    get() = cardInstances

/**
 * The comparison, including what a null feed gives, is equalCards' own.
 */
internal fun CardFeed.isSameAs(feed: CardFeed?): Boolean = equalCards(feed)

/**
 * Gives the stored container's eTag under the name etag, which is the name the getUserData and
 * getFeedData forms below take as a parameter.
 */
internal val StoredStreamContainer.etag: String
    get() = eTag

/**
 * The host's resolver receives the cards with runtime variables together with a completion
 * callback to call with them, after setting values through ResolvableCard.setRuntimeVariable. The
 * unit of timeout is the one resolveRuntimeVariables uses.
 */
internal suspend fun StoredStreamContainer.applyVariables(
    resolve: (List<ResolvableCard>, (List<ResolvableCard>) -> Unit) -> Unit,
    timeout: Long,
) = resolveRuntimeVariables(resolve, timeout)

/**
 * Unlike the theme DAO forms below, this one is not suspend.
 */
internal fun StreamContainerDao.insertStream(streamContainer: StoredStreamContainer) = insertStreamContainer(streamContainer)

/**
 * Calls getEventIds again on each read.
 */
internal val AnalyticsEventList.eventIds: List<String>
    get() = getEventIds()

/**
 * Stores the event through addEvent, and this form must be called from a coroutine.
 */
internal suspend fun AnalyticsEventStore.saveEvent(event: AnalyticsEvent) = addEvent(event)

/**
 * Builds a new DeviceInfo on each call and passes this context to it.
 */
internal fun android.content.Context.getAppPackageName(): String = DeviceInfo().getAppPackageName(this)

/**
 * Builds a new DeviceInfo on each call, as getAppPackageName does.
 */
internal fun android.content.Context.getAndroidId(): String = DeviceInfo().getAndroidId(this)

/**
 * The star projection lets a result of any type be handed to RegistrationCallbackMapper.
 */
internal fun MELTEVEXResult<*>.toRegistrationCallback(): MELTEVEXRegistrationCallback =
    RegistrationCallbackMapper.toRegistrationCallback(this)

// The remote API's calls with the parameter names their callers give. Each hands its arguments,
// in order, to the call of the interface; the registration calls answer with an OkResponse.

@Suppress("UNCHECKED_CAST")
internal suspend fun FeedRemoteApi.registerNotifications(version: String, token: String, deviceToken: String, payload: NotificationRegistrationPayload) =
    registerNotifications(version, token, deviceToken, payload) as MELTEVEXResult<OkResponse>

/**
 * Generic type arguments are erased, so the cast checks only that the value is a MELTEVEXResult,
 * and a different payload type would show up only when the value is read.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun FeedRemoteApi.unregisterNotifications(version: String, token: String, deviceToken: String, payload: NotificationRegistrationPayload) =
    unregisterNotifications(version, token, deviceToken, payload) as MELTEVEXResult<OkResponse>

/**
 * Carries whether the user enabled notifications alongside the container ids, and its result is
 * cast in the same way as the calls above.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun FeedRemoteApi.registerContainersWithNotifications(
    version: String,
    token: String,
    deviceToken: String,
    payload: StreamContainerNotificationRegistrationPayloadWithNotificationEnabled,
) = registerContainersWithNotifications(version, token, deviceToken, payload) as MELTEVEXResult<OkResponse>

/**
 * This is the registration form without the notifications-enabled flag.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun FeedRemoteApi.registerContainers(version: String, token: String, deviceToken: String, payload: StreamContainerNotificationRegistrationPayload) =
    registerContainers(version, token, deviceToken, payload) as MELTEVEXResult<OkResponse>

/**
 * The member takes locale first and the bearer token second.
 */
internal suspend fun FeedRemoteApi.updateUser(locale: String, bearer: String, body: UpdateUserPayload) =
    updateUser(locale, bearer, body)

/**
 * The member's order differs from updateUser's: bearer comes first, then etag, then locale.
 */
internal suspend fun FeedRemoteApi.getUserData(bearer: String, etag: String, locale: String) =
    getUserData(bearer, etag, locale)

/**
 * Forwards to the API's theme call, so a feed request here goes through theme with the same four
 * arguments.
 */
internal suspend fun FeedRemoteApi.getFeedData(locale: String, bearer: String, etag: String, uri: String) =
    theme(locale, bearer, etag, uri)

// The request bodies with the parameter names their callers give, in the constructors' order.

internal fun NotificationRegistrationPayload(cardId: String, cardName: String, token: String?) =
    com.torradex.actioncards.services.model.NotificationRegistrationPayload(cardId, cardName, token)

/**
 * Builds the body from userId, token, the container ids and the enabled flag, in that order.
 */
internal fun StreamContainerNotificationRegistrationPayloadWithNotificationEnabled(
    userId: String,
    token: String,
    containerIds: List<String>,
    hasEnabledNotifications: Boolean,
) = com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayloadWithNotificationEnabled(userId, token, containerIds, hasEnabledNotifications)

/**
 * This is the same body without the enabled flag.
 */
internal fun StreamContainerNotificationRegistrationPayload(userId: String, token: String, containerIds: List<String>) =
    com.torradex.actioncards.services.model.StreamContainerNotificationRegistrationPayload(userId, token, containerIds)

/**
 * Suspends like the DAO call it forwards to.
 */
internal suspend fun app.cache.ThemeDao.insertTheme(theme: app.cache.ThemeEntity) = insertTheme(theme)

/**
 * Looks up the theme stored for one container id.
 */
internal suspend fun app.cache.ThemeDao.getThemeByContainerId(containerId: String) = getThemeByContainerId(containerId)

/**
 * Resolves the theme payload's interface style for the given stream container, passing
 * forceRefresh through unchanged.
 */
internal fun com.torradex.actioncards.feed.data.model.ThemePayload.resolveInterfaceStyle(aacStreamContainer: app.identity.StreamContainer, forceRefresh: Boolean) =
    resolveInterfaceStyle(aacStreamContainer, forceRefresh)

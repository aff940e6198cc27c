/*
 * Exercises the SDK facade's push and account calls against the recorded test session: FCM token
 * and stream-container registration, token deregistration, push parsing, user settings updates,
 * failure results and logout. Each test starts the shared session in startSdk and then fixes the
 * device's ANDROID_ID, so every request body carries a known deviceId. The result helper turns
 * each callback-style SDK call into a return value by blocking on a future. The requests the SDK
 * sent are then read back by endpoint name through recorded. Tests that change the token callback
 * or the environment put them back in finally blocks, because later tests run in the same session.
 */
package app.identity

import analytics.AnalyticsEventType
import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.cache.ConfigDao
import com.torradex.actioncards.sdk.notifications.MELTEVEXRegistrationCallback
import meltevex.global.AnalyticsEventStore
import meltevex.global.ConnectionState2
import meltevex.global.MELTEVEXGlobal
import meltevex.global.RemoteEvent
import meltevex.global.SdkTestSession
import meltevex.global.SdkTestSession.SITE
import meltevex.global.SdkTestSession.USER
import meltevex.global.SdkTestSession.io
import meltevex.global.SdkTestSession.koin
import meltevex.global.SdkTestSession.recorded
import meltevex.global.SdkTestSession.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Push registration, user settings and logout against the platform server. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The Context resolved from the SDK's Koin container, looked up on each access; it only exists
     * once SdkTestSession.start has run.
     */
    private val sdkContext get() = koin.get<Context>()

    @Before
    fun startSdk() {
        SdkTestSession.start(context)
        // This is written after start and through the resolver of the SDK's own Context, so the
        // SDK reads "device-1" as the deviceId the assertions expect.
        Settings.Secure.putString(sdkContext.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Completes a future from inside the SDK's callback and blocks the test thread for at most 30
     * seconds, throwing TimeoutException if the callback never fires; a second callback value is
     * ignored, since a future completes only once.
     */
    private fun <T> result(call: ((T) -> Unit) -> Unit): T {
        val future = CompletableFuture<T>()
        call { future.complete(it) }
        return future.get(30, TimeUnit.SECONDS)
    }

    /**
     * The appId and deviceId pair that every registration body starts with; tests add endpoint
     * keys with map plus, e.g. device + ("token" to "fcm-1") gives three entries.
     */
    private val device get() = mapOf("appId" to sdkContext.packageName, "deviceId" to "device-1")

    @Test
    fun registerFcmTokenRegistersTheDevice() {
        val callback = result<MELTEVEXRegistrationCallback> { ActionCardsSdk.registerFcmToken("fcm-1", it) }

        assertEquals(MELTEVEXRegistrationCallback.Registered, callback)
        // The last request on the register endpoint must carry the session's USER and the token
        // merged into the device map.
        val sent = recorded("register").last()
        assertEquals(USER, sent.user)
        assertEquals(device + ("token" to "fcm-1"), sent.body)
    }

    @Test
    fun refreshStreamContainersRegistersThem() {
        val callback = result<MELTEVEXRegistrationCallback?> { ActionCardsSdk.refreshStreamContainers(listOf("main-feed", "second-feed"), it) }

        assertEquals(MELTEVEXRegistrationCallback.Registered, callback)
        // The container ids go out in the order given, as one list under streamContainerIds.
        assertEquals(device + ("streamContainerIds" to listOf("main-feed", "second-feed")), recorded("register-containers").last().body)
    }

    @Test
    fun setNotificationCallbackDeregistersTheToken() {
        // A token is fetched on the io helper first, so one is in place when
        // setNotificationCallback runs; the deregister-token body then holds only the device map.
        io { MELTEVEXGlobal.instance.sessionDelegate.getToken() }
        val callback = result<MELTEVEXRegistrationCallback?> { ActionCardsSdk.setNotificationCallback(it) }

        assertEquals(MELTEVEXRegistrationCallback.Registered, callback)
        assertEquals(device, recorded("deregister-token").last().body)
    }

    @Test
    fun parseMessageReadsOnlyTheSdksPushes() {
        // The data key is the facade's first name part; the sender is that name under "io."
        val key = ActionCardsSdk::class.java.simpleName.removeSuffix("Sdk").lowercase()
        val push = "{\"source\":\"io.$key\",\"streamContainerId\":\"main-feed\",\"cardInstanceId\":\"card-welcome\",\"detail\":{\"deepLink\":\"app://offer\"}}"

        // The push data is one JSON string under the key; its nested detail object comes back as a
        // map, and the non-null assertion fails the test if the push is not recognised.
        val payload = ActionCardsSdk.parseMessage(mapOf(key to push))!!

        assertEquals("main-feed", payload.containerId)
        assertEquals("card-welcome", payload.cardInstanceId)
        assertEquals(mapOf("deepLink" to "app://offer"), payload.detail)
        // The NotificationReceived event is recorded asynchronously, so the shared event list is
        // polled under its lock.
        waitFor("the notification-received event") {
            synchronized(SdkTestSession.events) { SdkTestSession.events.any { it.eventName == AnalyticsEventType.NotificationReceived } }
        }
        // A map without the SDK's key, like an ordinary notification, parses to null.
        assertNull(ActionCardsSdk.parseMessage(mapOf("title" to "Sale", "body" to "Half price today")))
    }

    @Test
    fun updateUserSettingsSendsProfileAndPreferences() {
        val settings = SettingsUpdate().apply {
            externalId = "ext-7"
            name = "Ada"
            // The value comes first and the key second: this call yields customFields {"tier":
            // "gold"} in the profile.
            setCustomField("gold", "tier")
            notificationsEnabled = true
            // One Monday timeframe, 9:00 to 17:30, is sent as zero-padded "09:00" and "17:30"
            // under notifyDays.mon.
            setTimeframes(listOf(NotificationTimeFrame(9, 0, 17, 30)), SettingsUpdate.NotificationDay.mon)
        }

        val callback = result<CardResult2> { ActionCardsSdk.updateUserSettings(settings, it) }

        assertTrue(callback is CardResult2.Success)
        val sent = recorded("update-user").last()
        assertEquals(USER, sent.user)
        // externalId goes out as external_id inside profile, while notificationsEnabled and the
        // timeframes go under preferences.
        assertEquals(mapOf("external_id" to "ext-7", "name" to "Ada", "customFields" to mapOf("tier" to "gold")), sent.body["profile"])
        assertEquals(
            mapOf("notificationsEnabled" to true, "notifications" to mapOf("notifyDays" to mapOf("mon" to listOf(mapOf("from" to "09:00", "to" to "17:30"))))),
            sent.body["preferences"],
        )
    }

    @Test
    fun aCallWithoutATokenGivesTheFailureResult() {
        // A callback that yields an empty token, followed by reset, leaves the session without a
        // usable token, so registration must report Failed.
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken("") }
        MELTEVEXGlobal.instance.sessionDelegate.reset()
        try {
            waitFor("the token's reset") { !MELTEVEXGlobal.instance.sessionDelegate.hasTokenReceived() }
            assertEquals(MELTEVEXRegistrationCallback.Failed, result<MELTEVEXRegistrationCallback> { ActionCardsSdk.registerFcmToken("fcm-3", it) })
        } finally {
            // Puts back a one-hour token for USER so that later tests in the shared session can
            // authenticate.
            ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt(USER, 3600)) }
        }
    }

    @Test
    fun aServerErrorGivesTheFailureResult() {
        // The server does not know this environment id, so both the registration and the settings
        // update must come back as failures.
        ActionCardsSdk.setEnvironmentId("no-such-site")
        try {
            assertEquals(MELTEVEXRegistrationCallback.Failed, result<MELTEVEXRegistrationCallback> { ActionCardsSdk.registerFcmToken("fcm-2", it) })
            assertTrue(result<CardResult2> { ActionCardsSdk.updateUserSettings(SettingsUpdate().apply { name = "Bo" }, it) } is CardResult2.Failure)
        } finally {
            // SITE is restored first, and then the session is told to drop the unknown site.
            ActionCardsSdk.setEnvironmentId(SITE)
            SdkTestSession.dropFailedSite("no-such-site")
        }
    }

    @Test
    fun logoutSendsPendingAnalyticsClearsCachesAndDeregisters() {
        val store = koin.get<AnalyticsEventStore>()
        val socket = koin.get<RemoteEvent>()
        // Builds up the state that logout has to clear: a registered container gets the socket
        // authenticated, user metrics and the cached config row for USER exist, and a custom event
        // waits in the analytics store.
        StreamContainer.create("second-feed").register()
        waitFor("the socket's authentication") { socket.status == ConnectionState2.AUTHENTICATED }
        assertTrue(io { ActionCardsSdk.getUserMetrics() } != null)
        assertTrue(io { koin.get<ConfigDao>().getById(USER) } != null)
        ActionCardsSdk.sendCustomEvent(CustomEvent("before-logout", mapOf()), null)
        waitFor("the stored event") { io { store.storedEvents }.any { it.eventName == "before-logout" } }
        // The count taken here means the final wait needs a deregistration that happens after this
        // logout, not one left over from an earlier test.
        val deregistrations = recorded("deregister-token").size

        val state = result<CardState> { ActionCardsSdk.logout(true, it) }

        // After the callback, the socket is disconnected, the stored event has reached the
        // analytics endpoint, and the config row is gone; the token reset and the deregistration
        // are polled, since they may finish later.
        assertTrue(state is CardState.Loaded)
        assertEquals(ConnectionState2.DISCONNECTED, socket.status)
        assertTrue(recorded("analytics").any { it.body["eventName"] == "before-logout" })
        assertNull(io { koin.get<ConfigDao>().getById(USER) })
        waitFor("the token's reset") { !MELTEVEXGlobal.instance.sessionDelegate.hasTokenReceived() }
        waitFor("the deregistration") { recorded("deregister-token").size > deregistrations }
    }
}

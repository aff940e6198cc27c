/*
 * Runs the user-level module calls in one logged-in session: profile update, metrics, push
 * registration, push payload parsing, deregistration and logout. Each step is checked against the
 * requests the platform recorded. The Android ID is set first because the deregistration request
 * carries it as deviceId.
 */
package io.atomic.rn.actioncards

import android.provider.Settings
import app.identity.ActionCardsSdk
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import io.atomic.rn.actioncards.BridgeHost.USER
import io.atomic.rn.actioncards.BridgeHost.recorded
import io.atomic.rn.actioncards.BridgeHost.rn
import io.atomic.rn.actioncards.BridgeHost.settled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.rn.ShadowArguments

/** User update and metrics, push registration and logout, as JavaScript asks. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class UserJobsTest {
    @Test
    fun userPushAndLogoutJobsReachThePlatform() {
        val session = BridgeHost.start()
        Settings.Secure.putString(rn.context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Notification windows keyed by weekday, with hours and minutes as JavaScript numbers.
        val mondays = JavaOnlyMap.of("monday", JavaOnlyArray.of(JavaOnlyMap.of("startHour", 9.0, "startMinute", 0.0, "endHour", 17.0, "endMinute", 30.0)))
        val user = JavaOnlyMap.of("externalID", "ext-7", "name", "Ada", "notificationsEnabled", true, "allowedNotificationTimeframes", mondays, "customFields", JavaOnlyMap.of("tier", "gold"))

        assertTrue(settled { session.updateUserInternal(user, it) }.resolved)
        val sent = recorded("update-user").last()
        assertEquals(USER, sent.user)
        // externalID is renamed to external_id, and custom fields travel inside the profile.
        // notificationsEnabled and the timeframes are not part of the profile.
        assertEquals(mapOf("external_id" to "ext-7", "name" to "Ada", "customFields" to mapOf("tier" to "gold")), sent.body["profile"])
        // Monday's window of 9:00 to 17:30 is sent under preferences.notifications.notifyDays. It
        // appears as mon, with zero-padded from and to strings: 09:00 and 17:30.
        assertEquals(mapOf("mon" to listOf(mapOf("from" to "09:00", "to" to "17:30"))), (sent.body["preferences"] as Map<*, *>)["notifications"].let { (it as Map<*, *>)["notifyDays"] })

        // The metrics for main-feed report the same three cards that the other tests count.
        val metrics = settled { session.userMetricsInternal("main-feed", it) }.value as ReadableMap
        assertEquals(3, metrics.getInt("totalCards"))

        assertTrue(settled { session.registerDeviceForNotificationsInternal("fcm-1", it) }.resolved)
        assertEquals("fcm-1", recorded("register").last().body["token"])
        assertTrue(settled { session.registerStreamContainersForPushNotificationsInternal(JavaOnlyArray.of("main-feed"), 0, it) }.resolved)
        assertEquals(listOf("main-feed"), recorded("register-containers").last().body["streamContainerIds"])
        // The payload key comes from the SDK class's simple name, with the Sdk suffix removed and
        // the rest lowercased. ActionCardsSdk gives actioncards, and the push source is io.
        // followed by that key.
        val key = ActionCardsSdk::class.java.simpleName.removeSuffix("Sdk").lowercase()
        val push = "{\"source\":\"io.$key\",\"streamContainerId\":\"main-feed\",\"cardInstanceId\":\"card-welcome\",\"detail\":{\"deepLink\":\"app://offer\"}}"
        // The push payload holds a JSON string under that key. The module returns the card
        // instance id, the container id and the detail.
        val notification = session.notificationFromPushPayloadInternal(JavaOnlyMap.of(key, push))
        assertEquals(JavaOnlyMap.of("cardInstanceId", "card-welcome", "containerId", "main-feed", "detail", JavaOnlyMap.of("deepLink", "app://offer")), notification)
        // A payload without that key gives null.
        assertNull(session.notificationFromPushPayloadInternal(JavaOnlyMap.of("title", "Sale")))
        assertTrue(settled { session.deregisterDeviceForNotificationsInternal(it) }.resolved)
        assertEquals("device-1", recorded("deregister-token").last().body["deviceId"])

        // Logout comes last because it ends the session that the earlier calls used.
        assertTrue(settled { session.logoutInternal(false, it) }.resolved)
    }
}

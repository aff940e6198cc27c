/*
 * Drives the SDK's start-up the way a host app does. A setter called before initialize must be
 * refused. Then initialize and every configuration setter run, and the test checks the global
 * singleton, the dependency container and the stored settings. A last test checks that a malformed
 * API URL is refused. In the second test a session listener collects events and releases a latch
 * when SdkInitialized arrives, which links the start-up to the user from the token callback.
 */
package app.identity

import analytics.AnalyticsEvent2
import analytics.AnalyticsEventType
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import meltevex.global.MELTEVEXGlobal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The start of the SDK, as a host calls it: initialize, then the configuration setters. The SDK is
 * a process-wide singleton, so the tests run in name order: the refusals before initialize first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SdkStartTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun a_callsBeforeInitializeAreRefused() {
        // A setter fails with IllegalStateException whose message begins "You must initialize",
        // while creating a container fails with the SDK's own exception type.
        val refused = assertThrows(IllegalStateException::class.java) { ActionCardsSdk.setToken("token") }
        assertTrue(refused.message!!.startsWith("You must initialize"))
        assertThrows(SdkNotInitializedException::class.java) { StreamContainer.create("container") }
    }

    @Test
    fun b_initializeAndConfigurationStartTheSdk() {
        // The listener may be called on another thread, so events is locked both where it is
        // filled and where it is read.
        val events = mutableListOf<AnalyticsEvent2>()
        val initialized = CountDownLatch(1)

        ActionCardsSdk.initialize(context, false)
        ActionCardsSdk.setSessionListener { event ->
            synchronized(events) { events.add(event) }
            if (event.eventName == AnalyticsEventType.SdkInitialized) initialized.countDown()
        }
        ActionCardsSdk.setApiUrl("http://localhost:8080")
        ActionCardsSdk.setApiKey("api-key")
        ActionCardsSdk.setEnvironmentId("environment")
        ActionCardsSdk.setClientId("client")
        // The mode is set to the current mode, which runs the setter without changing anything.
        ActionCardsSdk.setMode(ActionCardsSdk.currentMode)
        ActionCardsSdk.setLogLevel(3)
        ActionCardsSdk.setEmbeddedFonts(emptyList())
        ActionCardsSdk.setAuthTokenCallback { onToken -> onToken(jwt("user-1", 3600)) }

        val global = MELTEVEXGlobal.getInstance()
        assertNotNull(global)
        assertNotNull(meltevex.global.KoinInstance.INSTANCE.koinApplication)
        // The Koin application the SDK holds must equal the one io.KoinContextHolder exposes, so
        // lookups from either side reach the same instances.
        assertEquals(meltevex.global.KoinInstance.INSTANCE.koinApplication, io.KoinContextHolder.instance.application)
        assertEquals("client", global!!.clientId)
        assertEquals("http://localhost:8080", AppConfig.baseUrl)
        // The environment id is read back as the site id.
        assertEquals("environment", SdkSettings.siteId())

        val container = StreamContainer.create("container")
        // A stream id is the container id followed by a dash and a suffix.
        assertTrue(container.streamId.startsWith("container-"))

        // The fourth configuration key starts the "sdk-initialized" event a second later.
        assertTrue(initialized.await(30, TimeUnit.SECONDS))
        val event = synchronized(events) { events.first { it.eventName == AnalyticsEventType.SdkInitialized } }
        // The event carries the user id from the JWT that the token callback hands over.
        assertEquals("user-1", event.userId)
    }

    @Test
    fun c_invalidApiUrlIsRefused() {
        // initialize is called again on an already started SDK; the valid URL set next becomes the
        // value that must survive the refused one.
        ActionCardsSdk.initialize(context, false)
        ActionCardsSdk.setApiUrl("http://localhost:9000")
        val refused = assertThrows(SdkException::class.java) { ActionCardsSdk.setApiUrl("not a url") }
        assertTrue(refused.message!!.contains("invalid url"))
        assertEquals("http://localhost:9000", AppConfig.apiUrl)
    }
}

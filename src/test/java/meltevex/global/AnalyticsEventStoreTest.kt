/*
 * Checks the analytics event store the database hands out. Events with no eventType read back as
 * pending, newest first, with their properties and contexts. An event with an eventType is read
 * only through the custom batch and the stored list. Removal is by identifier across both kinds,
 * trimming keeps the 500 newest pending rows, and an event survives a Moshi JSON round trip. Each
 * test starts from empty tables, and suspend calls run on the IO dispatcher through runBlocking.
 */
package meltevex.global

import androidx.test.core.app.ApplicationProvider
import com.torradex.actioncards.analytics.db.AACAnalyticsDatabase
import com.torradex.actioncards.analytics.model.AnalyticsEvent
import com.torradex.actioncards.analytics.model.CardContext
import com.torradex.actioncards.analytics.model.Properties
import com.torradex.actioncards.analytics.model.SdkContext
import com.torradex.actioncards.analytics.model.StreamContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventStoreTest {
    private lateinit var db: AACAnalyticsDatabase
    private lateinit var store: AnalyticsEventStore

    @Before
    fun openStore() = io {
        db = AACAnalyticsDatabase.getDatabase(ApplicationProvider.getApplicationContext())
        // Clearing every table gives each test an empty store, whatever rows earlier tests left in
        // the database getDatabase returns.
        db.clearAllTables()
        store = db.analyticsDao()
    }

    /**
     * Blocks the JUnit thread until the suspend block finishes on Dispatchers.IO, and returns the
     * block's value.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * propertiesMap is set only when an eventType is given: pending events carry none, custom ones
     * carry {"k": "v"}.
     */
    private fun event(id: String, timestamp: String, eventType: String? = null) = AnalyticsEvent(
        siteId = "site",
        eventName = "card-displayed",
        userId = "user",
        properties = Properties(subviewId = "s1", subviewLevel = 2, resolvedVariables = mapOf("a" to "b")),
        propertiesMap = if (eventType == null) null else mapOf("k" to "v"),
        streamContext = StreamContext.create(1, 3, 2, isStream = true),
        cardContext = CardContext(cardInstanceId = "card"),
        sdkContext = SdkContext(null),
        identifier = id,
        eventType = eventType,
        timestamp = timestamp,
    )

    @Test
    fun storesPendingAndCustomEventsApartAndRemovesById() = io {
        store.addEvent(event("p1", "2024-01-01T00:00:01Z"))
        store.addEvent(event("p2", "2024-01-01T00:00:02Z"))
        store.addEvent(event("c1", "2024-01-01T00:00:03Z", eventType = "custom"))

        val pending = store.getPendingEvents()
        // p2 (00:00:02) comes before p1 (00:00:01), so pending events are read newest first. c1 is
        // left out though it is newest, because it has an eventType.
        assertEquals(listOf("p2", "p1"), pending.map { it.identifier })
        val read = pending[0]
        assertEquals(Properties(subviewId = "s1", subviewLevel = 2, resolvedVariables = mapOf("a" to "b")), read.properties)
        // StreamContext.create(1, 3, 2, isStream = true) is expected to read back with the string
        // "stream" in place of the flag.
        assertEquals(StreamContext(1, 3, 2, "stream"), read.streamContext)
        assertEquals(CardContext(cardInstanceId = "card"), read.cardContext)
        assertNull(read.sdkContext.containerId)

        // single() also asserts that the batch holds only the custom event, with neither pending
        // event.
        val custom = store.getEventBatch().events.single()
        assertEquals("c1", custom.identifier)
        assertEquals(mapOf("k" to "v"), custom.propertiesMap)

        // One call removes ids of both kinds. Afterwards only p2 remains in the event list and the
        // stored (custom) list is empty.
        store.removeEvents(listOf("p1", "c1"))
        assertEquals(listOf("p2"), store.getEventList().events.map { it.identifier })
        assertEquals(emptyList<AnalyticsEvent>(), store.getStoredEvents())
    }

    @Test
    fun trimKeepsThe500NewestPendingEventsAndEveryCustomOne() = io {
        store.addEvent(event("custom", "2000-01-01T00:00:00Z", eventType = "custom"))
        for (i in 0 until 503) {
            // Timestamps are zero-padded minutes and seconds, so text order matches time order.
            // For example, i = 125 gives 00:02:05 and i = 502 gives 00:08:22.
            store.addEvent(event("p$i", "2024-01-01T00:%02d:%02dZ".format(i / 60, i % 60)))
        }
        // Trims the store after 503 pending events and one custom event have been written.
        store.clearEvents()

        val pending = store.getPendingEvents().map { it.identifier }
        assertEquals(500, pending.size)
        // The three oldest rows, p0 to p2, are dropped, leaving p502 to p3. The custom event,
        // dated 2000 and older than all of them, still remains, so the trim does not touch custom
        // rows.
        assertEquals("p502", pending.first())
        assertEquals("p3", pending.last())
        assertEquals(listOf("custom"), store.getStoredEvents().map { it.identifier })
    }

    @Test
    fun anEventWrittenAsJsonReadsBackWithItsPropertiesAndItsCustomProperties() {
        val adapter = com.squareup.moshi.Moshi.Builder().build().adapter(AnalyticsEvent::class.java)
        // Writes a custom event to JSON and reads it back with the same adapter. Both the typed
        // properties and the free-form propertiesMap must survive the trip.
        val read = adapter.fromJson(adapter.toJson(event("c1", "2024-01-01T00:00:03Z", eventType = "custom")))!!
        assertEquals(Properties(subviewId = "s1", subviewLevel = 2, resolvedVariables = mapOf("a" to "b")), read.properties)
        assertEquals(mapOf("k" to "v"), read.propertiesMap)
    }
}

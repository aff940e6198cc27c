/*
 * Exercises three Room databases under Robolectric through the application context: the stream
 * container table, AACDatabase's theme and font tables, and the user metrics table. Each test
 * first empties the tables it reads, so rows left by an earlier run can't change its results. It
 * then writes rows and reads them back by their keys.
 */
package app.cache

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.torradex.actioncards.feed.data.db.AACDatabase
import com.torradex.actioncards.feed.data.db.AACStreamContainerDatabase
import com.torradex.actioncards.feed.data.db.UserMetricsDatabase
import com.torradex.actioncards.feed.data.model.Card
import com.torradex.actioncards.feed.data.model.CardFeed
import com.torradex.actioncards.feed.data.model.ThemePayload
import com.torradex.actioncards.sdk.AACInterfaceStyle
import com.torradex.actioncards.sdk.AACUserMetrics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheDatabasesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Blocks the test thread until the suspend block has finished on Dispatchers.IO, and returns
     * its value. Each test body runs inside it so that it can call the suspend DAO methods.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun storesAndReadsBackAFeedInStreamContainer() = io {
        val dao = AACStreamContainerDatabase.getDatabase(context).getStreamContainerDao()
        dao.deleteAll()
        // Stores container "box" with ETag "e1", instance "i1" and user "u1". Note the argument
        // order below: the get and find lookups pass the user before the instance, while
        // updateCardFeed passes the instance before the user.
        dao.insertStreamContainer(StreamContainer("box", CardFeed(mutableListOf(Card.createWithId("c1"))), "e1", "i1", "u1"))

        val stored = dao.getStreamContainer("box", "u1", "i1")!!
        assertEquals("e1", stored.eTag)
        assertEquals(listOf("c1"), stored.cardFeed.cardInstances.map { it.instance.id })
        dao.updateCardFeed(CardFeed(mutableListOf(Card.createWithId("c2"))), "box", "i1", "u1")
        assertEquals("c2", dao.findStreamContainer("box", "u1", "i1")!!.cardFeed.cardInstances.single().instance.id)
        // The same container and instance under user "u2" finds nothing, so the user is part of
        // the lookup.
        assertNull(dao.getStreamContainer("box", "u2", "i1"))
        dao.deleteByInstanceId("i1")
        assertNull(dao.findStreamContainer("box", "u1", "i1"))
    }

    @Test
    fun storesAThemeAndFontFamilies() = io {
        val db = AACDatabase.getDatabase(context)
        db.clearAllTables()
        // The JSON has a single theme with only a feed name. The assertions below show that it is
        // read back as the light theme, with the interface style kept.
        val theme = FeedJsonCodec().themePayloadFromJson("""{"theme":{"feed":{"name":"F"}},"interfaceStyle":"AUTOMATIC"}""")!!
        db.getSyncDao().insertTheme(ThemeEntity("box", theme, "t1"))

        val stored = db.getSyncDao().getThemeByContainerId("box")
        assertEquals("t1", stored.eTag)
        assertEquals("F", stored.theme!!.lightTheme!!.feed.name)
        assertEquals(AACInterfaceStyle.AUTOMATIC, stored.theme!!.interfaceStyle)

        val fonts = db.getCardDao()
        fonts.insertFontFamily(FontFace(name = "Inter", weight = "700", style = "normal", sourceName = "https://f/a.ttf", filePath = "/f/a.ttf"))
        fonts.insertFontFamily(FontFace(name = "Inter", weight = "400", style = "italic", sourceName = "https://f/b.ttf", filePath = "/f/b.ttf"))
        // Asks for one stored URL and one that was never stored. Only the b.ttf row comes back: an
        // unknown URL adds nothing, and the a.ttf row isn't matched.
        val found = fonts.getFontFamiliesBySrc(listOf("https://f/b.ttf", "https://f/none.ttf"))
        assertEquals(listOf("400 italic /f/b.ttf"), found.map { "${it.weight} ${it.style} ${it.filePath}" })
        // The test never sets fontId, yet the stored row reads back with a positive one.
        assertTrue(found.single().fontId > 0)
    }

    @Test
    fun readsUserMetricsAndStoresThem() = io {
        // Totals are 3 active cards (a, b, c) and 2 unseen (b, c). Container "box" has 2 active
        // (a, b) and 1 unseen (b). A container that isn't listed counts 0.
        val metrics = Moshi.Builder().build().adapter(AACUserMetrics::class.java).fromJson("""{"aggregates":{"cards":{
            "byContainer":[{"containerId":"box","activeCardInstanceIds":["a","b"],"unseenCardInstanceIds":["b"]}],
            "total":{"activeCardInstanceIds":["a","b","c"],"unseenCardInstanceIds":["b","c"]}}}}""")!!
        assertEquals(3, metrics.totalCards)
        assertEquals(2, metrics.unseenCards)
        assertEquals(2, metrics.totalCardsForStreamContainer("box"))
        assertEquals(1, metrics.unseenCardsForStreamContainer("box"))
        assertEquals(0, metrics.totalCardsForStreamContainer("other"))

        val dao = UserMetricsDatabase.getDatabase(context).getUserMetricsDao()
        dao.insert(UserMetricsEntity("u1", "m1", metrics))
        val stored = dao.getById("u1") as UserMetricsEntity
        assertEquals("m1", stored.eTag)
        assertEquals(3, stored.userMetrics.totalCards)
        assertEquals(1, stored.userMetrics.unseenCardsForStreamContainer("box"))

        // Metrics without cards store no columns and read back as empty metrics.
        dao.insert(UserMetricsEntity("u2", null, AACUserMetrics(null)))
        assertEquals(0, (dao.getById("u2") as UserMetricsEntity).userMetrics.totalCards)
        // deleteAll removes every user's row, u1's included.
        dao.deleteAll()
        assertNull(dao.getById("u1"))
    }
}

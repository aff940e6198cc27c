/*
 * Checks BitIntArray.copyFrom against OkHttp's HTTP/2 Settings.merge. Both start from the same two
 * keys and take in the same five. They must then agree on the count, on which keys are set and
 * with what values, and on the named accessors.
 */
package app.bitset

import okhttp3.internal.http2.Settings
import org.junit.Assert.assertEquals
import org.junit.Test

class BitIntArrayTest {

    @Test
    fun copyFromMergesLikeHttp2Settings() {
        val mine = BitIntArray().set(1, 4096).set(4, 100)
        // Key 4 is in both sets, so the copy must replace 100 with 7. Keys -1 and 10 probe the
        // ends of the key range, where BitIntArray must do whatever Settings does.
        val other = BitIntArray().set(4, 7).set(7, 70_000).set(9, 1).set(10, 5).set(-1, 5)
        mine.copyFrom(other)

        val twin = Settings().apply { set(1, 4096); set(4, 100) }
        twin.merge(Settings().apply { set(4, 7); set(7, 70_000); set(9, 1); set(10, 5); set(-1, 5) })

        assertEquals(twin.size(), mine.count())
        for (key in 0 until BitIntArray.sCapacity) {
            assertEquals("key $key", twin.isSet(key), mine.has(key))
            assertEquals("key $key", twin[key], mine.get(key))
        }
        assertEquals(twin.headerTableSize, mine.second())
        assertEquals(twin.initialWindowSize, mine.seventh())
        assertEquals(twin.getMaxConcurrentStreams(), mine.fourth())
        assertEquals(twin.getMaxFrameSize(16_384), mine.fifthOr(16_384))
    }
}

package app.bitset

/**
 * Fixed-size (support [sCapacity] many elements)
 * int keyed int map.
 * Stores values in a small int[] plus 10-bit mask for presence.
 * - No Map lookups.
 * - Tight memory layout (int[] (sCapacity)).
 */
class BitIntArray {
    /** Bits 0..9 set when the key is present. */
    private var presentMask: Int = 0
    /** Backing storage for (at most) [sCapacity] ints. */
    private val values = IntArray(sCapacity)

    /**
     * Reads the slot without checking presence, so a key that was never set returns 0 from the
     * zero-filled array.
     */
    fun get(key: Int): Int = values[key]


    /**
     * Each accessor returns a fixed fallback when its key is absent: -1 here, 65_535 for key 7,
     * Int.MAX_VALUE for key 4 and the caller's d for key 5.
     */
    fun second(): Int =(if (has(1)) values[1] else -1)
    fun seventh() : Int = (if (has(7)) values[7] else 65_535)
    fun fourth() : Int = (if (has(4)) values[4] else Int.MAX_VALUE)
    fun fifthOr(d: Int) : Int = (if (has(5)) values[5] else d)

    /** True if [key] is already set. */

    fun has(key: Int): Boolean =
        (presentMask and (1 shl key)) != 0

    /**
     * Sets [key] to [value].
     * No-ops if [key] is negative or out-of-range.
     */
    operator fun set(key: Int, value: Int): BitIntArray {
        // Ignoring keys outside 0 until sCapacity keeps presentMask to bits 0..9 and values
        // indexing in bounds.
        if (key < 0 || key >= values.size)
            return this
        presentMask = presentMask or (1 shl key)
        values[key] = value
        return this
    }

    /** How many keys are currently set (0..10). */
    fun count(): Int = presentMask.countOneBits()

    /** Copy all set pairs from [other] into this instance. */
    fun copyFrom(other: BitIntArray) {
        // Visits set bits lowest first; mask 0b1010 gives key 1, then 3.
        var m = other.presentMask
        while (m != 0) {
            val key = Integer.numberOfTrailingZeros(m)
            set(key, other.values[key])
            // For example, 0b1010 and 0b1001 gives 0b1000.
            m = m and (m - 1) // clear lowest bit
        }
    }

    companion object {
        /**
         * Must not exceed 32, the bit width of presentMask.
         */
        const val sCapacity: Int = 10
    }

}

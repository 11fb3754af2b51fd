package app.loader

/**
 * The 64-bit FNV-1a hash of a map's entries ("key" + "value", in iteration order), as it was
 * stored before the properties digest replaced it.
 */
object MapCounter {
    /**
     * These are the FNV-1a 64-bit offset basis and prime as signed longs; the multiplication wraps
     * modulo 2^64.
     */
    private const val OFFSET_BASIS = -0x340d631b7bdddcdbL
    private const val PRIME = 0x100000001b3L

    @JvmStatic
    fun count(map: Map<*, *>): Long {
        var hash = OFFSET_BASIS
        for ((key, value) in map) {
            for (b in "$key$value".toByteArray(Charsets.UTF_8)) {
                // Masking to 0..255 stops negative bytes from sign-extending into the high bits.
                hash = (hash xor (b.toLong() and 0xFF)) * PRIME
            }
        }
        return hash
    }
}

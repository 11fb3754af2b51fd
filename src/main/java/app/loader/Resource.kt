package app.loader

import java.io.Closeable

/**
 * A resource held for the length of a block (see [useResource]).
 */
class Resource : Closeable {
    var isClosed = false
        private set

    override fun close() {
        // Closing again changes nothing; isClosed stays true.
        isClosed = true
    }
}

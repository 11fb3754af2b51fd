package app.loader

import java.io.Closeable

/** Closes what was registered with it, last registered first; a failing close does not stop the others. */
class ResourceCloser : Closeable {
    private val resources = ArrayDeque<Closeable>()

    fun <T : Closeable> register(resource: T): T {
        // Added at the front, so close runs the last registered first.
        resources.addFirst(resource)
        return resource
    }

    override fun close() {
        var failure: Exception? = null
        while (resources.isNotEmpty()) {
            try {
                resources.removeFirst().close()
            } catch (e: Exception) {
                // Only the first failure is kept; it is rethrown once everything has been closed.
                failure = failure ?: e
            }
        }
        failure?.let { throw it }
    }
}

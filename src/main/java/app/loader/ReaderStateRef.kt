/*
 * Reads and writes a ReaderSessionManager's readerState as Any; set casts the value to
 * ReaderState.
 */
package app.loader

class ReaderStateRef(private val receiver: ReaderSessionManager) {
    fun get(): Any? = receiver.readerState
    fun set(value: Any) {
        receiver.readerState = value as ReaderState
    }
}

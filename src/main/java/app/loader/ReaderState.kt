package app.loader

/**
 * State of the reader side that follows Bluetooth: released while Bluetooth goes off, resumed when
 * it is back, reset with the session.
 */
interface ReaderState {
    /**
     * Undoes release; called once Bluetooth is on again.
     */
    fun resume()
    fun release()
    fun reset()
    fun isActive(): Boolean
}

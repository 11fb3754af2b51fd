package app.loader

/** Told by a reader's GATT session what the reader sends and when it stops answering. */
interface ReaderStateListener {
    /** The reader ended the transmission; the bytes are its end-of-transmission message. */
    fun onEotReceived(responseBuffer: ByteArray)

    /** A fragment came from the reader. */
    fun onEotBytes(responseBuffer: ByteArray)

    /**
     * A fragment is being sent to the reader.
     */
    fun onSendingFragment(fragment: ByteArray)

    /** The reader did not answer within the timeout (ms). */
    fun onTimeout(message: BleMessage, timeout: Long)
}

/*
 * Reads and writes a ReaderController's peripheralSession as Any; set throws ClassCastException
 * unless given a ReaderSessionManager.
 */
package app.loader

class ReaderPropRefB(private val receiver: ReaderController) {
    fun get(): Any? = receiver.peripheralSession
    fun set(value: Any) {
        receiver.peripheralSession = value as ReaderSessionManager
    }
}

/*
 * Reads and writes a ReaderController's centralSession as Any; set casts the value to
 * BleScanController.
 */
package app.loader

class CentralSessionRef(private val receiver: ReaderController) {
    fun get(): Any? = receiver.centralSession
    fun set(value: Any) {
        receiver.centralSession = value as BleScanController
    }
}

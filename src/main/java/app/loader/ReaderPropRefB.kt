package app.loader

class ReaderPropRefB(private val receiver: ReaderController) {
    fun get(): Any? = receiver.nfcSession
    fun set(value: Any) {
        receiver.nfcSession = value as ReaderSessionManager
    }
}

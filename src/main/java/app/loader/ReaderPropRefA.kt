package app.loader

class ReaderPropRefA(private val receiver: ReaderController) {
    fun get(): Any? = receiver.centralSession
    fun set(value: Any) {
        receiver.centralSession = value as BleScanController
    }
}

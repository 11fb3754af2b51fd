package app.loader

class ReaderPropRefA(private val receiver: ReaderController) {
    fun get(): Any? = receiver.assignBleSession
    fun set(value: Any) {
        receiver.assignBleSession = value as BleScanController
    }
}

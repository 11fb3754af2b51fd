package app.loader

class ReaderPropRefE(private val receiver: ReaderSessionManager) {
    fun get(): Any? = receiver.hceSettings
    fun set(value: Any) {
        receiver.hceSettings = value as ReaderState
    }
}

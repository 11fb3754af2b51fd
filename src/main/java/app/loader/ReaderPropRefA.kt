package app.loader

class ReaderPropRefA(private val receiver: ReaderController) {
    fun get(): Any? = receiver.bleSession
    fun set(value: Any) {
        receiver.bleSession = value as ReaderSession2
    }
}

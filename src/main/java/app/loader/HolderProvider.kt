package app.loader

class HolderProvider : () -> SessionEventListener {
    override fun invoke(): SessionEventListener = ScannerHolder.serviceInit()

    companion object {
        @JvmField
        val instance = HolderProvider()
    }
}

package app.loader

class HolderProvider : () -> BleScanner2 {
    override fun invoke(): BleScanner2 = ScannerHolder.serviceInit()

    companion object {
        @JvmField
        val instance = HolderProvider()
    }
}

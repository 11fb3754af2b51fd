package app.loader

class HolderProvider : () -> BleScanner2 {
    override fun invoke(): BleScanner2 = ScannerHolder.instance()

    companion object {
        @JvmField
        val instance = HolderProvider()
    }
}

/*
 * A shared function object that returns ScannerHolder.instance() each time it is invoked.
 */
package app.loader

class HolderProvider : () -> SessionEventListener {
    override fun invoke(): SessionEventListener = ScannerHolder.instance()

    companion object {
        @JvmField
        val instance = HolderProvider()
    }
}

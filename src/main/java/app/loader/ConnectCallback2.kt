package app.loader

/** Runs the scan controller's connect step on its work queue. */
internal class ConnectCallback2(
    private val controller: BleScanController,
    private val function: () -> Unit
) : Runnable {
    override fun run() {
        function()
    }
}

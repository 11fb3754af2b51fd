package app.loader

/** Runs the scan controller's connect step on its work queue. */
internal class ConnectTask(
    private val controller: BleScanController,
    private val function: () -> Unit
) : Runnable {
    /**
     * Runs on whatever thread the work queue runs it on.
     */
    override fun run() {
        function()
    }
}

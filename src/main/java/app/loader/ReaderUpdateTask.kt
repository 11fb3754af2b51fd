package app.loader

/** Brings the scan controller's reader list up to date on its work queue. */
internal class ReaderUpdateTask(private val controller: BleScanController) : Runnable {
    override fun run() {
        // Runs on whatever thread runs the task; posting it to the queue is what puts it there.
        controller.refreshReaders()
    }
}

package app.loader

/** The one a scan controller reports to: the readers' presence and the end of reader sessions. */
interface ScanControllerListener : EventDispatcher {
    /**
     * All do nothing by default, so a listener overrides only what it needs.
     */
    fun onNoReaders() {}
    fun refreshReaders() {}
    fun onSessionClosed() {}
}

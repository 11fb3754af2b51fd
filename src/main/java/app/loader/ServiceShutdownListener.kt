/*
 * When invoked, registers a stop callback on the service's executor if one is found, then clears
 * the shared running flag.
 */
package app.loader

class ServiceShutdownListener(
    val service: ScanForegroundService
) : () -> Unit {

    override fun invoke() {
        shutdown()
    }

    fun shutdown() {
        ScanForegroundService.findExecutor(service)?.let {
            it.addShutdownCallback(ServiceStopCallback(it))
        }
        ScanForegroundService.runningFlag().set(false)
    }
}

package app.loader

/** Runs the guarded task's action once its permits were acquired. */
class ReceiverPropertyRefB(private val task: SemaphoreGuardedTask) : Runnable {
    override fun run() {
        task.action()
    }
}

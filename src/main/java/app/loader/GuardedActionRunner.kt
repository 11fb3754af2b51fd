package app.loader

/** Runs the guarded task's action once its permits were acquired. */
class GuardedActionRunner(private val task: SemaphoreGuardedTask) : Runnable {
    override fun run() {
        // This only calls the action; no permits are taken or released here.
        task.action()
    }
}

/*
 * A function object that releases one semaphore permit on every invocation.
 */
package app.loader

import java.util.concurrent.Semaphore

internal class SemaphoreReleaser(val semaphore: Semaphore) : () -> Unit {
    override fun invoke() {
        semaphore.release()
    }

}

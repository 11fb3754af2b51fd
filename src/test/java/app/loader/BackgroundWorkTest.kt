/*
 * Checks two ways of running work off the caller's thread: a RetryingTask run on a scheduled
 * executor, and executeOn, which hands an action's result or exception to one of two callbacks.
 */
package app.loader

import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Work run off the caller's thread: retried commands and one-off actions, and how they end. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {

    @Test
    fun aCommandThatNeverSucceedsCompletesOnceItsRetriesAreSpent() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val task = RetryingTask(scheduler, { RetryingTask.EMPTY_OUTCOME }, RetryPolicy(1, TimeUnit.MILLISECONDS, 1, 2))
        scheduler.execute(task)

        // get waits at most five seconds, so a task that never completed would fail the test
        // instead of hanging it.
        assertFalse(task.get(5, TimeUnit.SECONDS).succeeded)
        scheduler.shutdown()
    }

    @Test
    fun anActionThatReturnsNullSucceedsAndOneThatThrowsFails() {
        val seen = mutableListOf<String>()
        executeOn<String?>(Executor { it.run() }, { null }, { seen += "error" }, { seen += "success:$it" })
        executeOn<String?>(Executor { it.run() }, { throw IllegalStateException("no") }, { seen += "error:${it.message}" }, { seen += "success" })
        // Idling the main looper lets any callbacks posted to it run before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // A null result still reaches the success callback as null; the thrown exception's message
        // reaches the error callback.
        assertEquals(listOf("success:null", "error:no"), seen)
    }
}

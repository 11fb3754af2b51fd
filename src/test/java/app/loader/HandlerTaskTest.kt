/*
 * Tests HandlerTask's posting rules on a handler bound to Robolectric's main looper, which each
 * test moves forward by idling it for a set number of seconds. The subclass only sets the handler,
 * so each test exercises the task's own post, replace and finish behaviour.
 */
package app.loader

import android.os.Handler
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The work queue under TaskExecutor (the BLE scan's and reader sessions' thread). */
@RunWith(RobolectricTestRunner::class)
class HandlerTaskTest {

    private class MainLooperTask : HandlerTask() {
        init {
            handler = Handler(Looper.getMainLooper())
        }
    }

    private fun runLooperFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun finishDropsWaitingWorkRunsTheLastCallbackAndRefusesMore() {
        val task = MainLooperTask()
        val ran = mutableListOf<String>()
        task.postDelayedInternal({ ran += "delayed" }, 1000)
        task.postInternal { ran += "posted" }

        // Finishing drops both the delayed and the plain posting, so only the last callback runs;
        // after that, posting and a second finish both return false.
        assertTrue(task.finishInternal { ran += "last" })
        assertFalse(task.postInternal { ran += "late" })
        assertFalse(task.finishInternal(null))
        // Two seconds pass the 1,000 ms delay, so the delayed work would have run had finishing
        // not dropped it.
        runLooperFor(2)

        assertEquals(listOf("last"), ran)
        assertTrue(task.isFinished)
    }

    @Test
    fun postDelayedCheckedReplacesTheEarlierPostingOfTheSameWork() {
        val task = MainLooperTask()
        var runs = 0
        val work = Runnable { runs++ }
        assertTrue(task.postDelayedChecked(work, 1000))
        // Posting the same Runnable again replaces its pending posting, so two seconds of looper
        // time run it once.
        assertTrue(task.postDelayedChecked(work, 1000))
        runLooperFor(2)

        assertEquals(1, runs)
    }

    @Test
    fun postCheckedQueuesTheWorkBehindWorkAlreadyPosted() {
        val task = MainLooperTask()
        val ran = mutableListOf<String>()
        task.postInternal { ran += "first" }
        assertTrue(task.postChecked { ran += "second" })
        // Nothing has run yet: postChecked queues the work behind "first" instead of running it
        // inside the call.
        assertEquals(emptyList<String>(), ran)
        runLooperFor(1)

        assertEquals(listOf("first", "second"), ran)
    }

    @Test
    fun workPostedAtTheFrontFromTheHandlersThreadRunsAtOnce() {
        val task = MainLooperTask()
        var runs = 0
        // The test runs on the main looper's thread, so front-posted work runs inside the call,
        // before it returns.
        assertTrue(task.postAtFrontChecked { runs++ })

        assertEquals(1, runs)
    }
}

package app.loader

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A work queue on its own thread, as the BLE scanning and reader sessions run on. */
class TaskExecutor(name: String = "TaskExecutor") : HandlerTask() {
    /**
     * The thread has to be started before its looper is read in init below. This property comes
     * first, so it is initialized first.
     */
    private val thread = HandlerThread(name).apply { start() }
    /**
     * Copy-on-write, so a callback can be added while shutdown is iterating over the list.
     */
    private val shutdownCallbacks = CopyOnWriteArrayList<Runnable>()

    init {
        handler = Handler(thread.looper)
    }

    /** Runs the work on the queue's thread. */
    fun post(runnable: Runnable) {
        postInternal(runnable)
    }

    /** Whether work is waiting or running on the queue's thread. */
    fun isBusy(): Boolean = !isFinished && (handler.looper.queue.isIdle.not() || isMainThread)

    /** Whether the queue still takes work. */
    fun isRunning(): Boolean = !isFinished

    /** Runs the callback when the queue is shut down. */
    fun addShutdownCallback(callback: Runnable) {
        shutdownCallbacks.add(callback)
    }

    /** Stops taking work; what waits is dropped, the shutdown callbacks run last on the queue's thread. */
    fun shutdown() {
        // The callbacks run before quitSafely, while the looper is still alive. quitSafely still
        // handles messages that are already due and drops the delayed ones.
        finishInternal {
            shutdownCallbacks.forEach { it.run() }
            thread.quitSafely()
        }
    }

    companion object {
        private val named = ConcurrentHashMap<String, TaskExecutor>()

        /** The queue of this name, made on first use and made again once it was shut down. */
        @JvmStatic
        fun findConfig(name: String): Any = named.compute(name) { _, queue ->
            if (queue == null || queue.isFinished) TaskExecutor(name.ifEmpty { "TaskExecutor" }) else queue
        }!!
    }
}

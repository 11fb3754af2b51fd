/*
 * Runs commands one after another on a private single-threaded scheduler, wrapping each in a
 * SingleRunTask that is given the callback executor. submit tracks one command at a time and
 * throws SDK_BUSY while the tracked task has not yet started. enqueue skips that check and does
 * not update the tracking. schedule wraps the command in a RetryingTask under the default policy,
 * on the same scheduler.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandDispatcher implements Transport {
    private static final Logger logger = LoggerFactory.getLogger(CommandDispatcher.class);

    private final Executor callbackExecutor;

    /**
     * With one thread, submitted, enqueued and retried tasks run in the order they reach the
     * scheduler.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r ->
            new Thread(r, StringDecoder.decode("",
                    (char) (PrimaryDecodeKey.value() ^ 0x31927951),
                    (char) (SecondaryDecodeKey.value() ^ 0x63ad8a3c))));

    public CommandDispatcher(final Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    private SingleRunTask currentTask;

    @Override
    public synchronized boolean isBusy() {
        final SingleRunTask currentTask = this.currentTask;
        // Busy only between submit and the task starting; once it starts, a later submit is
        // accepted and replaces currentTask.
        return currentTask != null && !currentTask.hasStarted();
    }

    @Override
    public synchronized void submit(Command command) {
        command.getClass().getSimpleName();
        if (isBusy()) {
            throw new ApiException(InternalErrorCode.SDK_BUSY);
        }

        this.currentTask = new SingleRunTask(command, callbackExecutor);
        scheduler.execute(this.currentTask);
    }

    @Override
    public synchronized void enqueue(Command command) {
        command.getClass().getSimpleName();
        scheduler.execute(new SingleRunTask(command, callbackExecutor));
    }

    @Override
    public void schedule(Command command) {
        command.getClass().getSimpleName();

        // retries run on the dispatcher's own scheduler thread
        scheduler.execute(new RetryingTask(scheduler, new OutcomeCall(this, command), RetryPolicy.defaultPolicy()));
    }
}

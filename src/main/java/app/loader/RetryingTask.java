/*
 * Runs a callable on a scheduled executor and retries each failed outcome after a delay that grows
 * by the policy's multiplier, until one succeeds or the retries run out. The final outcome
 * completes the future through set, and its payload, if any, goes to a ResponseNotifier on the
 * same executor. The caller makes the first run; the class itself schedules only the retries.
 */
package app.loader;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryingTask extends FutureTask<RetryingTask.Outcome> {

  private static final Logger LOG =
      LoggerFactory.getLogger(RetryingTask.class);
  public static final Outcome EMPTY_OUTCOME = new Outcome(false, null);

  private final ScheduledExecutorService executor;
  private final Callable<Outcome> task;
  private final RetryPolicy policy;
  private int delay;
  private int attempts = 0;

  public RetryingTask(final ScheduledExecutorService executor,
      final Callable<Outcome> task, final RetryPolicy policy) {
    super(task);
    this.task = task;
    this.executor = executor;
    this.policy = policy;
    this.delay = policy.getInitialDelay();
  }

  private void dispatchResponse(final TransactionOutcome action) {
    if (action != null) {
      executor.execute(new ResponseNotifier(action));
    }
  }

  private void scheduleRetry() {
    executor.schedule(this, delay, policy.getTimeUnit());
    delay *= policy.getBackoffMultiplier();
  }
  
  @Override
  public void run() {
    // A cancelled task is neither called nor rescheduled, which also ends any pending retry when
    // it fires.
    if (isCancelled()) {
      return;
    }
    Outcome outcome = null;
    try {
      outcome = task.call();
    } catch (final Exception e) {
      outcome = EMPTY_OUTCOME;
    }
    if (!outcome.succeeded) {
      // With initial delay 100, multiplier 2 and three retries, failures one to three reschedule
      // after 100, 200 and 400 units, and the fourth failure ends the task.
      if (++attempts > policy.getMaxRetries()) {
        dispatchResponse(outcome.payload);
        super.set(outcome);
      } else {
        scheduleRetry();
      }
    } else {
      dispatchResponse(outcome.payload);
      super.set(outcome);
    }
  }
  
  public static class Outcome {

    public final TransactionOutcome payload;
    public final boolean succeeded;

    public Outcome(final boolean succeeded, final TransactionOutcome payload) {
      this.succeeded = succeeded;
      this.payload = payload;
    }

  }
  
}

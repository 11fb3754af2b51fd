package app.loader;

/**
 * Calls its listener when it has run for the timeout without being cancelled or restarted. The
 * listener gets no result (null): the watchdog only reports that the time ran out.
 */
public class Watchdog<T> {
    private final ConnectionConfig scheduler;
    private final ResultListener<T> listener;
    private final long timeoutMs;

    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            // Always null: the listener only learns that the time ran out.
            listener.onResult(null);
        }
    };

    public Watchdog(ConnectionConfig scheduler, ResultListener<T> listener, long timeoutMs) {
        this.scheduler = scheduler;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /** Starts the timeout anew. */
    public void start() {
        // Unregistering first keeps at most one expiry pending, so a second start moves the
        // deadline instead of firing twice.
        scheduler.unregister(expiry);
        scheduler.scheduleDelayed(expiry, timeoutMs);
    }

    public void cancel() {
        // Stops an expiry that has not run yet. One that already ran is not undone.
        scheduler.unregister(expiry);
    }
}

/*
 * Keeps at most one pending entry and, through the scheduler, hands it to the owner if it is still
 * pending when the delayed timeout runs. Calling remove clears the entry and unregisters the
 * timeout. The pending field is touched only under this instance's lock.
 */
package app.loader;

/**
 * Holds one pending entry with a timeout: the entry is handed to the owner when it has been queued
 * for the timeout without being removed.
 */
public class TaskQueue<T> {
    private final ConnectionConfig scheduler;
    private final EventListener<T> owner;
    private final long timeoutMs;
    private final boolean clearOnTimeout;
    private T pending;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            T entry;
            // The entry is taken under the lock, but the owner is called after the lock is let go,
            // so the owner's callback never runs while this lock is held.
            synchronized (TaskQueue.this) {
                entry = pending;
                // Without clearOnTimeout the entry stays pending after it is handed out, and
                // isQueued answers true until remove is called.
                if (clearOnTimeout) {
                    pending = null;
                }
            }
            if (entry != null) {
                owner.onEvent(entry);
            }
        }
    };

    public TaskQueue(ConnectionConfig scheduler, EventListener<T> owner, long timeoutMs, boolean clearOnTimeout) {
        this.scheduler = scheduler;
        this.owner = owner;
        this.timeoutMs = timeoutMs;
        this.clearOnTimeout = clearOnTimeout;
    }

    public synchronized boolean isQueued() {
        return pending != null;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public synchronized void add(T entry) {
        pending = entry;
        scheduler.scheduleDelayed(timeout, timeoutMs);
    }

    public synchronized void remove() {
        pending = null;
        scheduler.unregister(timeout);
    }
}

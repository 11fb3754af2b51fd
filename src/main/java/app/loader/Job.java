package app.loader;

/** A queued task and the time it was queued at. */
public final class Job<T> {
    private final T task;
    private final long time;

    public Job(T task, long time) {
        this.task = task;
        // The time is kept as given; no unit or clock is enforced here.
        this.time = time;
    }

    public T getTask() {
        return task;
    }

    public long getTime() {
        return time;
    }
}

package app.loader;

/**
 * Runs commands off the caller's thread, one at a time.
 */
public interface Transport {

    /** True while a submitted command has not started yet. */
    boolean isBusy();

    /** Runs the command; fails with SDK_BUSY while another submitted one waits. */
    void submit(Command command);

    /** Queues the command after the ones already waiting. */
    void enqueue(Command command);

    /** Runs the command, retrying it while the transport is busy. */
    void schedule(Command command);
}

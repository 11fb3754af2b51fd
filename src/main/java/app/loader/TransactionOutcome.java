package app.loader;

/**
 * The outcome of a command: delivered to its callback once the command has run.
 */
public interface TransactionOutcome {

    /** Reports the outcome (runs on the callback executor). */
    void onFinished();

    /**
     * Whether the command succeeded. It only has a meaning once the command has run.
     */
    boolean isSuccess();
}

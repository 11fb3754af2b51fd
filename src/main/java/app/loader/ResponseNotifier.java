package app.loader;

/** Reports a command's outcome to its callback, on the executor it is run by. */
public class ResponseNotifier implements Runnable {
    private final TransactionOutcome outcome;

    public ResponseNotifier(TransactionOutcome outcome) {
        this.outcome = outcome;
    }

    @Override
    public void run() {
        // Runs on the thread of the executor it is handed to.
        outcome.onFinished();
    }
}

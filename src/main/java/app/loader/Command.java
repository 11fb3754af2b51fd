package app.loader;

/** A unit of SDK work (a server transaction, a key access) that runs and gives its outcome. */
public interface Command {
    /**
     * Each call runs the work and gives the outcome of that run.
     */
    TransactionOutcome execute();
}

/*
 * Callable that runs a Command only while its Transport is idle. It wraps the command's
 * TransactionOutcome in a RetryingTask.Outcome marked true.
 */
package app.loader;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutcomeCall implements Callable<RetryingTask.Outcome> {

    private final Transport transport;
    private final Command command;
    private static final Logger LOG = LoggerFactory.getLogger(OutcomeCall.class);

    public OutcomeCall(Transport transport, Command command) {
        this.transport = transport;
        this.command = command;
    }
    @Override
    public RetryingTask.Outcome call() throws Exception {

        if (!transport.isBusy()) {

            TransactionOutcome commandAction = command.execute();

            return new RetryingTask.Outcome(true, commandAction);
        } else {
            // When the transport is busy, the command is not run at all; the shared EMPTY_OUTCOME
            // is returned instead.
            return RetryingTask.EMPTY_OUTCOME;
        }
    }
}

package app.loader;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutcomeCall implements Callable<CommandResults.CallbackResult> {

    private final Transport transport;
    private final Command command;
    private static final Logger LOG = LoggerFactory.getLogger(OutcomeCall.class);

    public OutcomeCall(Transport transport, Command command) {
        this.transport = transport;
        this.command = command;
    }
    @Override
    public CommandResults.CallbackResult call() throws Exception {

        if (!transport.isFinished()) {

            command.getClass().getSimpleName();
            TransactionOutcome commandAction = command.getAction();

            return new CommandResults.CallbackResult(true, commandAction);
        } else {
            return CommandResults.EMPTY_OUTCOME;
        }
    }
}

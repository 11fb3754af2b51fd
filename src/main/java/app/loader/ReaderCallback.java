package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

/**
 * The sync command of a key reader's handler. The platform it is built for carries nothing to
 * exchange, so the command completes when it runs and reports that to the handler.
 */
public class ReaderCallback implements Command {
    private final CallbackFactory platform;
    private final MobileKeysCallback callback;

    public ReaderCallback(CallbackFactory platform, MobileKeysCallback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public TransactionOutcome execute() {
        // There is nothing to exchange, so the outcome only carries the callback to be told the
        // command finished.
        return new CallbackOutcome(callback);
    }
}

package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class KeyAccessProvider implements Command {
    private final SeosAccessConnection sessionProvider;
    private final MobileKeysCallback callback;

    public KeyAccessProvider(SeosAccessConnection sessionProvider, MobileKeysCallback callback) {
        this.sessionProvider = sessionProvider;
        this.callback = callback;
    }

    @Override
    public TransactionOutcome execute() {
        new SessionStarter(sessionProvider).start();
        return new CallbackOutcome(callback);
    }
}

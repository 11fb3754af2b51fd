package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class KeyAccessProvider implements TransactionOutcome {
    private final SeosAccessConnection sessionProvider;
    private final MobileKeysCallback callback;

    public KeyAccessProvider(SeosAccessConnection sessionProvider, MobileKeysCallback callback) {
        this.sessionProvider = sessionProvider;
        this.callback = callback;
    }

    @Override
    public Command getKeyAccess() {
        new SessionStarter(sessionProvider).start();
        return new TransactionResult(callback);
    }
}

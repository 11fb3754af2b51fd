package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class CallbackCommandSink implements Command {
    private final MobileKeysCallback callback;

    private final CacheOperations bleConnection;
    private final DeviceInfoProvider reader;

    public CallbackCommandSink(MobileKeysCallback callback, CacheOperations bleConnection,
                               DeviceInfoProvider reader) {
        this.callback = callback;
        this.bleConnection = bleConnection;
        this.reader = reader;
    }

    @Override
    public TransactionOutcome execute() {
        reader.close();
        bleConnection.reset();
        return new CallbackOutcome(callback);
    }
}

/*
 * Closes the device-info provider and resets the cache when run, then returns an outcome built
 * around the stored callback.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class CallbackCommandSink implements Command {
    private final MobileKeysCallback callback;

    private final CacheOperations cacheOperations;
    private final DeviceInfoProvider deviceInfo;

    public CallbackCommandSink(MobileKeysCallback callback, CacheOperations cacheOperations,
                               DeviceInfoProvider deviceInfo) {
        this.callback = callback;
        this.cacheOperations = cacheOperations;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public TransactionOutcome execute() {
        // The cleanup runs before the outcome is created, so whatever receives it sees a closed
        // provider and reset cache.
        deviceInfo.close();
        cacheOperations.reset();
        return new CallbackOutcome(callback);
    }
}

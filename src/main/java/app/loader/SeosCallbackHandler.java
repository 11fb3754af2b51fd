/*
 * Submits a ReaderCallback to the transport and records when it did, on network changes and sync
 * requests. sync always requests, while syncIfStale requests only when the last submission is at
 * least 5000 ms old.
 */
package app.loader;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosCallbackHandler implements NetworkStateListener, MobileKeysCallback {

    private static final long TIMEOUT_MS = 5000L;
    private static final Logger LOG = LoggerFactory.getLogger(SeosCallbackHandler.class);
    /**
     * Zero means nothing has been submitted yet or the last submit failed, so the next syncIfStale
     * always requests.
     */
    private long lastSyncTime = 0;
    private final Transport transport;
    private final KeyReader reader;
    private final CallbackFactory callbackFactory;

    public SeosCallbackHandler(Transport transport, KeyReader reader, CallbackFactory callbackFactory) {
        this.transport = transport;
        this.reader = reader;
        this.callbackFactory = callbackFactory;
    }

    private void registerCallback() {
        try {
            lastSyncTime = now();
            transport.submit(new ReaderCallback(callbackFactory, this));
        } catch (Exception e) {
            // The reset to 0 on a failed submit lets the next syncIfStale retry at once.
            lastSyncTime = 0;
        }
    }

    private boolean isRecentlySynced() {
        // For example, a submit at 10000 ms is still recent at 14999 ms (4999 < 5000) and stale at
        // 15000 ms.
        return now() - lastSyncTime < TIMEOUT_MS;
    }

    private void requestSync() {
        if (reader.isReadable()) {
            registerCallback();
        } else {
            // When the reader is not readable, it is told of success directly, with no submission
            // and no timestamp change.
            reader.onReadSuccess(this);
        }
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
    }

    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException e) {

    }

    @Override
    public void onNetworkChanged() {
        // Submits regardless of how fresh the last sync is.
        registerCallback();
        reader.onReadStart();
    }

    public long now() {
        return System.currentTimeMillis();
    }

    public void sync() {
        requestSync();
    }

    public void syncIfStale() {
        if (!isRecentlySynced()) {
            requestSync();
        }
    }

}

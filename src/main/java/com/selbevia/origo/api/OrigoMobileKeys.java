/*
 * Adapts the mobile-keys library's MobileKeys to Origo types. Each transaction method wraps the
 * caller's Origo callback in a library callback through toMobileKeysCallback or
 * toProgressCallback, so that library exceptions and progress events reach the caller as
 * OrigoMobileKeysException and OrigoProgressEvent. The synchronous queries catch
 * MobileKeysException and rethrow it wrapped, and listMobileKeys wraps each returned key in an
 * OrigoMobileKey.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The endpoint's mobile keys and the transactions that change them. Callbacks and results are
 * handed on as their Origo counterparts.
 */
public class OrigoMobileKeys {

    private final MobileKeys mobileKeys;

    public OrigoMobileKeys(MobileKeys mobileKeys) {
        this.mobileKeys = mobileKeys;
    }

    public MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    /**
     * Adds a listener told of the number of keys whenever it changes; every call adds one more.
     */
    public void addListener(final OrigoMobileKeysListener listener) {
        // A new anonymous adapter is made on each call and no reference to it is kept, so this
        // class has no way to remove it again.
        mobileKeys.addListener(new MobileKeysListener() {
            @Override
            public void onMobileKeysChanged(int keysAmount) {
                listener.onMobileKeysChanged(keysAmount);
            }
        });
    }

    public void applicationStartup(OrigoMobileKeysCallback callback) {
        mobileKeys.applicationStartup(toMobileKeysCallback(callback));
    }

    /**
     * Sets the endpoint up with the invitation code; a malformed code fails with
     * INVALID_INVITATION_CODE.
     */
    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        mobileKeys.endpointSetup(toMobileKeysCallback(callback), invitationCode);
    }

    /**
     * Updates the endpoint; it fails with ENDPOINT_NOT_SETUP when there is none.
     */
    public void endpointUpdate(OrigoMobileKeysProgressCallback callback) {
        mobileKeys.endpointUpdate(toProgressCallback(callback));
    }

    public void unregisterEndpoint(OrigoMobileKeysProgressCallback callback) {
        mobileKeys.unregisterEndpoint(toProgressCallback(callback));
    }

    public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
        try {
            return mobileKeys.isEndpointSetupComplete();
        } catch (MobileKeysException e) {
            // The caught exception goes into the wrapper's constructor.
            throw new OrigoMobileKeysException(e);
        }
    }

    /**
     * The keys on the endpoint, in the order the endpoint lists them; none without an endpoint.
     */
    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        // Declared outside the try so that a failure is wrapped and rethrown before any key is
        // converted.
        List<MobileKey> keys;
        try {
            keys = mobileKeys.listMobileKeys();
        } catch (MobileKeysException e) {
            throw new OrigoMobileKeysException(e);
        }
        // Sized to the library list; keys are wrapped one by one in the same order, so an empty
        // list gives an empty result.
        List<OrigoMobileKey> origoKeys = new ArrayList<>(keys.size());
        for (MobileKey key : keys) {
            origoKeys.add(new OrigoMobileKey(key));
        }
        return origoKeys;
    }

    /**
     * Used by applicationStartup and endpointSetup, whose callbacks report no progress.
     */
    private static MobileKeysCallback toMobileKeysCallback(final OrigoMobileKeysCallback callback) {
        return new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                callback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                // A null library exception stays null instead of being wrapped, so the caller must
                // handle a failure that carries no exception.
                callback.handleMobileKeysTransactionFailed(
                        exception == null ? null : new OrigoMobileKeysException(exception));
            }
        };
    }

    /**
     * Used by endpointUpdate and unregisterEndpoint; it forwards progress as well.
     */
    private static MobileKeysProgressCallback toProgressCallback(final OrigoMobileKeysProgressCallback callback) {
        return new MobileKeysProgressCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                callback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                callback.handleMobileKeysTransactionFailed(
                        exception == null ? null : new OrigoMobileKeysException(exception));
            }

            @Override
            public void handleMobileKeysTransactionProgress(ProgressEvent progressEvent) {
                // Each progress event is wrapped in a new OrigoProgressEvent on every call, and
                // null is passed through as null.
                callback.handleMobileKeysTransactionProgress(
                        progressEvent == null ? null : new OrigoProgressEvent(progressEvent));
            }
        };
    }
}

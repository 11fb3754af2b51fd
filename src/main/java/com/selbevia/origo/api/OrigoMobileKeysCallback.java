package com.selbevia.origo.api;

/**
 * Told how a mobile-keys transaction ended.
 */
public interface OrigoMobileKeysCallback {

    void handleMobileKeysTransactionCompleted();

    /**
     * exception may be null when the failure came without one.
     */
    void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception);
}

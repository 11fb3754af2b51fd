package com.selbevia.origo.api;

/**
 * Told how a mobile-keys transaction ended and of each step it takes on the way.
 */
public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {

    /**
     * progressEvent may be null; the adapters pass a null event on unwrapped.
     */
    void handleMobileKeysTransactionProgress(OrigoProgressEvent progressEvent);
}

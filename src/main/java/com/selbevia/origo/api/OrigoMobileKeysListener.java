package com.selbevia.origo.api;

/**
 * Told of the number of mobile keys whenever it changes.
 */
public interface OrigoMobileKeysListener {

    /**
     * keysAmount is the new total, not the change.
     */
    void onMobileKeysChanged(int keysAmount);
}

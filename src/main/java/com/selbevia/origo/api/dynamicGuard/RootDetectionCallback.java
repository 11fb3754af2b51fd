package com.selbevia.origo.api.dynamicGuard;

/**
 * Told the outcome of the root checks: the seed the checks ran with and their result.
 */
public interface RootDetectionCallback {

    /**
     * The seed comes back alongside the result the checks produced.
     */
    void onResult(int seed, int result);
}

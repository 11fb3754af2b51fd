/*
 * Adapts a RootDetector result listener to a RootDetectionCallback, passing each completed check's
 * seed and result on through DynamicGuards.Callbacks.deliverResult.
 */
package com.selbevia.origo.api.dynamicGuard;

import com.c.e.c.b.RootDetector;

final class RootDetectionForwarder implements RootDetector.ResultListener {
    private final RootDetectionCallback callback;

    public RootDetectionForwarder(RootDetectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCompleted(int seed, int result) {
        DynamicGuards.Callbacks.deliverResult(this.callback, seed, result);
    }
}

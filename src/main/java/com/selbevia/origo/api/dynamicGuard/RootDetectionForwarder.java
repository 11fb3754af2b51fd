package com.selbevia.origo.api.dynamicGuard;

import com.c.e.c.b.EndpointStrings;

final class RootDetectionForwarder implements EndpointStrings.ResultListener {
    private final RootDetectionCallback callback;

    public RootDetectionForwarder(RootDetectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCompleted(int seed, int result) {
        DynamicGuards.Callbacks.deliverResult(this.callback, seed, result);
    }
}

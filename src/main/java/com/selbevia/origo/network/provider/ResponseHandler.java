/*
 * Adapts a network request's response listener to a device-eligibility callback. Each onResponse
 * call forwards the error code, response and message, together with the stored callback, to
 * OrigoDataProvider.deliverResponse.
 */
package com.selbevia.origo.network.provider;

import com.selbevia.origo.network.NetworkRequest;

import okhttp3.Response;

final class ResponseHandler implements NetworkRequest.ResponseListener {
    private final OrigoDataProvider.OrigoDeviceEligibilityCallback callback;

    public ResponseHandler(OrigoDataProvider.OrigoDeviceEligibilityCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(int errorCode, Response response, String errorMessage) {
        OrigoDataProvider.deliverResponse(this.callback, errorCode, response, errorMessage);
    }
}

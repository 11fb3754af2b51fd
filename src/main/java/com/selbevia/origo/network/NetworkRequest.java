package com.selbevia.origo.network;

import okhttp3.Response;

/**
 * A request sent through {@link NetworkClient}.
 */
public final class NetworkRequest {

    private NetworkRequest() {
    }

    /**
     * Gets the answer of a request: the HTTP status (-1 when no response came), the open response
     * (null when none came; the listener closes it) and the status message or failure text.
     */
    public interface ResponseListener {
        /**
         * errorCode holds the HTTP status on success too, e.g. 200.
         */
        void onResponse(int errorCode, Response response, String errorMessage);
    }
}

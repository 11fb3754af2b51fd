package com.selbevia.origo.network;

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;

/**
 * Sends the Origo layer's requests through the shared HTTP client.
 */
public final class NetworkClient {

    private static NetworkClient instance;

    private NetworkClient() {
    }

    /**
     * Synchronized, so concurrent first calls share one client.
     */
    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * Sends the endpoint's request; the listener gets the answer on the HTTP client's thread.
     */
    public void sendRequest(OrigoApiEndpoint endpoint, final NetworkRequest.ResponseListener listener) {
        // The code, response and message pass to the listener unchanged, on the thread the HTTP
        // client answers on.
        OrigoHttpClient.getInstance().send(endpoint, new OrigoHttpClient.ResponseCallback() {
            @Override
            public void onResult(int code, okhttp3.Response response, String message) {
                listener.onResponse(code, response, message);
            }
        });
    }
}

/*
 * Sends API endpoint requests asynchronously through one shared OkHttp client. getInstance returns
 * the singleton, and send turns an OrigoApiEndpoint into a request. getClient builds the pinned
 * client on first use, and the outcome is reported through ResponseCallback.
 */
package com.selbevia.origo.network;

import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;
import com.selbevia.origo.network.security.CertificatePinning;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;

public final class OrigoHttpClient {
    private static OrigoHttpClient instance;
    private OkHttpClient client;
    private Logger logger = OrigoLogger.getLoggerFactory().getLogger("values");

    /**
     * Code -1 with a null response marks a transport failure; otherwise the HTTP status arrives
     * with the open Response, so closing it falls to the callback.
     */
    public interface ResponseCallback {
        void onResult(int code, Response response, String message);
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static OrigoHttpClient getInstance() {
        if (instance == null) {
            synchronized (OrigoHttpClient.class) {
                if (instance == null) {
                    instance = new OrigoHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client on first use and reuses it afterwards, so calls share one connection pool.
     */
    private OkHttpClient getClient() {
        OkHttpClient okHttpClient = this.client;
        if (okHttpClient != null) {
            return okHttpClient;
        }
        // Connect times out after 6 s, read after 5 s and write after 15 s, and certificates are
        // pinned by the environment's pinner.
        this.client = new OkHttpClient().newBuilder().connectionPool(new ConnectionPool()).connectTimeout(6000L, TimeUnit.MILLISECONDS).readTimeout(5000, TimeUnit.MILLISECONDS).writeTimeout(15000, TimeUnit.MILLISECONDS).certificatePinner(OrigoEnvironment.getCertificatePinner()).build();
        return this.client;
    }

    public final void send(final OrigoApiEndpoint origoApiEndpoint, final ResponseCallback responseCallback) {
        // OrigoEnvironment supplies the request builder already pointed at the endpoint URL.
        Request.Builder httpRequest = OrigoEnvironment.getHttpRequest(origoApiEndpoint.getUrl());
        RequestBody requestBody = null;
        // GET never gets a body; every other method always gets a body, even an empty one.
        if (origoApiEndpoint.getHttpMethod() != OrigoApiEndpoint.HttpMethod.GET) {
            requestBody = RequestBody.create(origoApiEndpoint.getBody(), MediaType.parse(origoApiEndpoint.getContentType()));
        }
        // The enum constant's name becomes the HTTP verb; OkHttp rejects a GET with a body and a
        // POST without one, hence the branch above.
        httpRequest.method(origoApiEndpoint.getHttpMethod().name(), requestBody);
        // enqueue returns at once, and the callback later runs on an OkHttp dispatcher thread, not
        // on the caller's thread.
        getClient().newCall(httpRequest.build()).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                responseCallback.onResult(-1, null, exception.getMessage());
            }

            @Override
            public final void onResponse(Call call, Response response) {
                // Error statuses such as 404 also arrive here, not in onFailure.
                responseCallback.onResult(response.code(), response, response.message());
            }
        });
    }

    /**
     * Builds a client with the same timeouts, but trust comes from the given socket factory with
     * CertificatePinning's trust manager and hostname verifier instead of the environment pinner;
     * each call creates a new client and pool.
     */
    private static OkHttpClient createClient(SSLSocketFactory socketFactory) throws KeyStoreException, NoSuchAlgorithmException {
        CertificatePinning trustProvider = CertificatePinning.INSTANCE;
        return new OkHttpClient().newBuilder().connectionPool(new ConnectionPool()).connectTimeout(6000L, TimeUnit.MILLISECONDS).readTimeout(5000, TimeUnit.MILLISECONDS).writeTimeout(15000, TimeUnit.MILLISECONDS).sslSocketFactory(socketFactory, trustProvider.trustManager()).hostnameVerifier(CertificatePinning.getHostnameVerifier()).build();
    }
}

package com.selbevia.origo.api.tsm;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The server environment the Origo layer's own HTTP calls go to.
 */
public final class OrigoEnvironment {

    /** Base address of the environment's API. */
    public static final String BASE_URL = "https://localhost/origo/";

    private OrigoEnvironment() {
    }

    public static String getHost() {
        // Parsed from BASE_URL on each call. HttpUrl.get throws on a malformed address.
        return HttpUrl.get(BASE_URL).host();
    }

    /**
     * The environment pins no certificates; connections rest on the platform's trust store.
     */
    public static CertificatePinner getCertificatePinner() {
        return CertificatePinner.DEFAULT;
    }

    /**
     * A request to the url that asks for a JSON answer.
     */
    public static Request.Builder getHttpRequest(String url) {
        // header replaces any Accept set earlier. Callers may still change it on the returned
        // builder.
        return new Request.Builder().url(url).header("Accept", "application/json");
    }
}

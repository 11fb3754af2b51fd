/*
 * Hostname verifier with one shared INSTANCE. It ignores the SSL session and accepts or rejects a
 * host only by what HttpClientFactory.verifyHostname returns.
 */
package com.selbevia.origo.network.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class OrigoHostnameVerifier implements HostnameVerifier {
    public static final OrigoHostnameVerifier INSTANCE = new OrigoHostnameVerifier();

    public OrigoHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpClientFactory.verifyHostname(hostname);
    }
}

package com.selbevia.origo.network.tls;

import com.selbevia.origo.api.tsm.OrigoEnvironment;

/**
 * Rules of the Origo layer's TLS connections: only the environment's host is accepted.
 */
final class HttpClientFactory {

    private HttpClientFactory() {
    }

    private static boolean isEnvironmentHost(String hostname) {
        // Host names are compared without regard to case, and a null host is always rejected.
        return hostname != null && hostname.equalsIgnoreCase(OrigoEnvironment.getHost());
    }

    /**
     * Accessor the hostname verifier uses.
     */
    static boolean verifyHostname(String hostname) {
        return isEnvironmentHost(hostname);
    }
}
